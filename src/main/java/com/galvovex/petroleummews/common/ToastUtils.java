/*
 * Shows short or long toasts from text or a string resource; each call makes a new Toast and shows
 * it at once.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void toastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastShowLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
