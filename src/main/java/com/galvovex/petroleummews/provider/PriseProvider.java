package com.galvovex.petroleummews.provider;

public class PriseProvider {
}
