package com.galvovex.petroleummews.bean;

public class IntentObject {
}
