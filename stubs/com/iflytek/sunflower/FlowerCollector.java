// Stand-in for iFlytek's FlowerCollector, replacing the outside SDK's usage statistics: the calls
// the app makes do nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
