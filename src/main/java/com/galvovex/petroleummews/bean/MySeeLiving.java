package com.galvovex.petroleummews.bean;

/**
 * Element type of SeeHelper's list of the user's own live posts; no caller reads its members.
 */
public class MySeeLiving {
}
