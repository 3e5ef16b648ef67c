/*
 * Pairs one ad's AdConfigBean with its AdInfoBean and a Drawable for display. There is no
 * constructor, so all three references are null until their setters run.
 */
package com.galvovex.petroleummews.bean;

import android.graphics.drawable.Drawable;

public class AdShowBean {
	private AdConfigBean mAdConfigBean;//广告项目bean
	private AdInfoBean mAdInfoBean;//广告所属栏目bean（这里我将广告的栏目bean和对应广告的序列和数量bean放在了一起）
	/**
	 * Kept apart from the Drawable inside AdConfigBean; setting one leaves the other unchanged.
	 */
	private Drawable mAdDrawable;//广告drawable
	
	
	public AdConfigBean getmAdConfigBean() {
		return mAdConfigBean;
	}
	public void setmAdConfigBean(AdConfigBean mAdConfigBean) {
		this.mAdConfigBean = mAdConfigBean;
	}
	public AdInfoBean getmAdInfoBean() {
		return mAdInfoBean;
	}
	public void setmAdInfoBean(AdInfoBean mAdInfoBean) {
		this.mAdInfoBean = mAdInfoBean;
	}
	public Drawable getmAdDrawable() {
		return mAdDrawable;
	}
	public void setmAdDrawable(Drawable mAdDrawable) {
		this.mAdDrawable = mAdDrawable;
	}
}
