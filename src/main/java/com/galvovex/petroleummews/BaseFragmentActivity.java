package com.galvovex.petroleummews;

public class BaseFragmentActivity {
}
