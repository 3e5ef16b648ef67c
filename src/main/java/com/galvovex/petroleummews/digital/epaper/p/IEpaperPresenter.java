/*
 * Presenter contract for the e-paper screen: attach or detach a view, start loading, load a
 * layout.
 */
package com.galvovex.petroleummews.digital.epaper.p;

import com.galvovex.petroleummews.digital.epaper.v.IEpaperView;

public interface IEpaperPresenter<T> {

    void start(int curView,String curLayoutIdAndDate);
    void setView(IEpaperView<T> view);
    void detachView();
    void loadPerEpaperLayout();

}
