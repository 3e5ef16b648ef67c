/*
 * Callbacks a history e-paper screen implements: show data of type T, loading or errors, handle
 * item taps, redraw.
 */
package com.galvovex.petroleummews.digital.epaperhistory.v;

import android.view.View;

public interface IHistoryEpaperView<T> {

    public void setView(T t);

    public void setLoading(boolean pullToRefresh);

    public void showError(Throwable error);

    //列表项点击事件
    public void onItemClick(View view, int postion);

    public void refreshView();

}
