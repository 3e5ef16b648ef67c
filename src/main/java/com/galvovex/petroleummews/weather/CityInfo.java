package com.galvovex.petroleummews.weather;

public class CityInfo {
}
