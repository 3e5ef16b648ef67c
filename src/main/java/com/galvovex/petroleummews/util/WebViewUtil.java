package com.galvovex.petroleummews.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

public class WebViewUtil {

	/** The page zoom for the screen density: CLOSE on low, MEDIUM on medium, FAR on high and above. */
	public static WebSettings.ZoomDensity getWebViewZoomDensity(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			return WebSettings.ZoomDensity.CLOSE;
		}
		return dpi <= DisplayMetrics.DENSITY_MEDIUM ? WebSettings.ZoomDensity.MEDIUM : WebSettings.ZoomDensity.FAR;
	}
}
