package com.galvovex.petroleummews.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

/**
 * The app's position for events, comments and posts: the last known location that
 * weather.LocationUtil keeps, and the address and city looked up once for each new position.
 */
public class LocationUtil {

	/** True when the located city is not the saved one ("readerMsg" savedCity); screens clear it. */
	public volatile boolean isDifLocation = false;

	private final Context context;
	private Location located;
	private volatile String locationStr = "";
	private volatile String locCityName = "";

	public LocationUtil(Context context) {
		this.context = context;
		location();
	}

	public double getLatitude() {
		Location loc = location();
		return loc == null ? 0 : loc.getLatitude();
	}

	public double getLongitude() {
		Location loc = location();
		return loc == null ? 0 : loc.getLongitude();
	}

	/** The street address; "" until one is known. */
	public String getLocationStr() {
		location();
		return locationStr;
	}

	public String getLocCityName() {
		location();
		return locCityName;
	}

	private synchronized Location location() {
		Location loc = null;
		try {
			loc = com.galvovex.petroleummews.weather.LocationUtil.getLocation(context);
		} catch (RuntimeException e) {
			// no location permission, or no looper on this thread to wait for updates
		}
		if (loc != null && loc != located) {
			located = loc;
			lookUpAddress(loc);
		}
		return loc;
	}

	private void lookUpAddress(final Location loc) {
		new Thread() {
			public void run() {
				try {
					List<Address> list = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
					if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
						Address address = list.get(0);
						String saved = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getString("savedCity", null);
						locationStr = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
						locCityName = address.getLocality();
						isDifLocation = saved != null && !saved.equals(locCityName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
