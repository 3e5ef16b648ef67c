/*
 * Two static checks: network availability is delegated to HttpUtils.isOnline, and gPSIsOPen
 * reports whether the GPS location provider is enabled.
 */
package com.galvovex.petroleummews.util;

import android.content.Context;
import android.location.LocationManager;

import com.galvovex.petroleummews.common.HttpUtils;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return HttpUtils.isOnline(context);
	}

	public static boolean gPSIsOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
