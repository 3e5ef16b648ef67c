/*
 * Callbacks that drive the e-paper screen: loading and error states, showing content, reloading by
 * id and date, and switching views.
 */
package com.galvovex.petroleummews.digital.epaper.v;

/**
 * 电子报主界面，由EpaperPresenter驱动
 */
public interface IEpaperView<T> {

	void setLoading(boolean isLoading);

	void showError(Throwable throwable);

	/** layout为Constants.PER_LAYOUT时显示版面，否则显示目录 */
	void setView(T t, int layout);

	/** 按"id:date"重新加载，空串为第一份报纸的最新一期 */
	void refreshView(String curLayoutIdAndDate);

	void swichView(boolean isStart);
}
