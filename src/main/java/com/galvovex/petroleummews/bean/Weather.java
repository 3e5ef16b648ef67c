/*
 * Holds a city's weather as text values set one at a time. cityCode, cityName and updateTime can
 * only be written here, while icon, temperature and weather can also be read back.
 */
package com.galvovex.petroleummews.bean;

/**
 * Today's weather of a city, from getWeatherByAreaID.
 */
public class Weather {
	private String cityCode;
	private String cityName;
	private String updateTime;
	/**
	 * The icon is kept as the text it was set with; nothing here maps it to an image.
	 */
	private String icon;
	private String temperature;
	private String weather;

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
