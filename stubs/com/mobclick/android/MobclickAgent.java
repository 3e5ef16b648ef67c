// Stand-in for Umeng's MobclickAgent, replacing the outside analytics SDK: the calls the app makes
// do nothing; no statistics are gathered or sent.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
