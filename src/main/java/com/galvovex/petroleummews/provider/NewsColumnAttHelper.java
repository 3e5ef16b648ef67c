package com.galvovex.petroleummews.provider;

public class NewsColumnAttHelper {
}
