package com.galvovex.petroleummews.util;

import android.content.Context;

import com.galvovex.petroleummews.common.JSONUtils;

public class YxyUtils {

	/** The body of a GET of url; null when the request fails. */
	public static String getData(String url) {
		return JSONUtils.doGet(url);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A mobile number shown with its middle four digits hidden, e.g. "13812345678" as "138****5678"; other names as they are. */
	public static String conversionMobile(String name) {
		if (name != null && name.matches("1\\d{10}")) {
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		return name;
	}
}
