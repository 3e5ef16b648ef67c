package com.galvovex.petroleummews.provider;

public class DBHelper {
}
