/*
 * Static helpers that answer device questions (network, airplane mode, external storage) and turn
 * resource names into ids at run time.
 */
package com.galvovex.mobile.common;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.galvovex.petroleummews.common.HttpUtils;

/**
 * Device state and resource ids looked up by name.
 */
public class InfoHelper {

	public static boolean checkNetWork(Context context) {
		// Delegates to HttpUtils, so both classes share one online check.
		return HttpUtils.isOnline(context);
	}

	public static boolean isAirPlaneMode(Context context) {
		// A missing setting reads as 0, meaning off; Settings.Global requires API 17 or later.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isSDMounted() {
		// Only fully mounted storage counts; read-only or unmounted states give false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Drawable id for a name such as "tab_1_item_select"; 0 when there is none. */
	public static int getResID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getLayoutID(Context context, String name) {
		// Like getResID, this returns 0 when no layout of that name exists.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getStringID(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
