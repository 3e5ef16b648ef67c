/*
 * Finds a device location for the weather lookup. getLocation keeps one static cached fix shared
 * by all callers. It fills the cache from the last known network fix, or the GPS fix when network
 * is off. When no fix exists, it registers the shared listener, which overwrites the cache
 * whenever a new fix is reported, so a later call can return it. getLocation2 ignores the cache
 * and only reads last known fixes.
 */
package com.galvovex.petroleummews.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationUtil {

	private static final String TAG = "LocationUtil";
	
	/**
	 * Last seen provider states; if isProviderEnabled throws, the previous value is kept.
	 */
	static boolean gpsEnabled;
	static boolean networkEnabled;
	
	private static Location location;
	
	public static Location getLocation(Context context) {
		
		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		try {
			gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			
		}
		
		try {
			networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			
		}
		
		// With both providers off, null is returned even if a fix is cached.
		if(!gpsEnabled && !networkEnabled) {
			return null;
		}
		
		if (networkEnabled) {
			// Once a fix is cached it is returned unchanged; the provider is queried only while
			// the cache is empty.
			if(location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
				if(location == null) {
					// Updates are requested every 1000 ms with no minimum distance; this call
					// still returns null, and a fix delivered later through mLocationListener is
					// returned by the next call.
					lm.requestLocationUpdates( 
				        LocationManager.NETWORK_PROVIDER, 
				        1000,
				        0,
				        mLocationListener);
				}
				
				Log.i(TAG, "getLocation---NETWORK_PROVIDER----location:" + location);
			}
	        
		} else if(gpsEnabled) {
			if(location == null) {

				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				
				Log.i(TAG, "getLocation---GPS_PROVIDER----location:" + location);
				if(location == null) {
					lm.requestLocationUpdates( 
					        LocationManager.GPS_PROVIDER, 
					        1000,
					        0,
					        mLocationListener);
				}
			}
		}
		
		return location;
	}
	
	public static Location getLocation2(Context context) {
		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		// GPS is tried first, then network; nothing is cached or requested, so null means neither
		// provider has a last known fix.
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(loc == null) {
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		
		Log.i(TAG, "---location:" + loc);
		return loc;
	}
	
	public static final LocationListener mLocationListener = new LocationListener() {  

        @Override  

        public void onLocationChanged(Location loc) {  
        	// Replaces the cached fix that getLocation returns.
        	location = loc;
        }  

        @Override  

        public void onProviderDisabled(String provider) {  
        }  

        @Override  

        public void onProviderEnabled(String provider) {  

        }  

        @Override  

        public void onStatusChanged(String provider, int status, Bundle extras) {  

        }  

    }; 
	
}
