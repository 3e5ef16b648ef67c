package com.galvovex.petroleummews.weather;

import java.util.List;

/**
 * One group of the weather server's city list (getCityList2), read with Gson.
 */
public class CityInfo {
	private List<City> cityList;

	public List<City> getCityList() {
		return cityList;
	}

	/** A city's name and weather code. */
	public static class City {
		private String cityName;
		private String cityCode;

		public String getCityName() {
			return cityName;
		}

		public String getCityCode() {
			return cityCode;
		}
	}
}
