package com.galvovex.petroleummews.digital.utils;

public class ViewUtil {

	private static long lastClickTime;

	/** True for a click less than half a second after the one before. */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}
}
