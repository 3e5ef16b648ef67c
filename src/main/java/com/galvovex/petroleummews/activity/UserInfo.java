/*
 * Holds a user's name, phone, image, id and login state.
 */
package com.galvovex.petroleummews.activity;

class UserInfo {
	String userName = null;
	String strPohone = null;
	String img = null;
	String userid = null;
	boolean bLogin = false;// 是否已经登陆
}
