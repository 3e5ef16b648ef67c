/*
 * Carries the counters for one ad slot: the column it belongs to, how many ads it has, which one
 * is showing and a version number. Only getters, setters and toString exist, so any bound between
 * iAdShowIndex and iAdCount has to be kept by the callers.
 */
package com.galvovex.petroleummews.bean;

public class AdInfoBean {
	private int iColumnId;	// 栏目id，一个栏目对应的一个广告配置
	private int iAdColumnId;	// 广告栏目id
	private int iAdCount;	// 广告个数
	private int iAdShowIndex;	// 广告当前显示
	private int iAdVersion;	// 版本号
	private int iArticleAdvertColumnId;
	/**
	 * iArticleAdvertColumnId is not assigned here but, as an int field, still starts at 0 like the
	 * other five.
	 */
	public AdInfoBean() {
		iColumnId = 0;
		iAdColumnId = 0;
		iAdCount = 0;
		iAdShowIndex = 0;
		iAdVersion = 0;
	}
	public int getiColumnId() {
		return iColumnId;
	}
	public void setiColumnId(int iColumnId) {
		this.iColumnId = iColumnId;
	}
	public int getiAdColumnId() {
		return iAdColumnId;
	}
	public void setiAdColumnId(int iAdColumnId) {
		this.iAdColumnId = iAdColumnId;
	}
	public int getiAdCount() {
		return iAdCount;
	}
	public void setiAdCount(int iAdCount) {
		this.iAdCount = iAdCount;
	}
	public int getiAdShowIndex() {
		return iAdShowIndex;
	}
	public void setiAdShowIndex(int iAdShowIndex) {
		this.iAdShowIndex = iAdShowIndex;
	}

	public int getiAdVersion() {
		return iAdVersion;
	}
	public void setiAdVersion(int iAdVersion) {
		this.iAdVersion = iAdVersion;
	}
	public int getiArticleAdvertColumnId() {
		return iArticleAdvertColumnId;
	}
	public void setiArticleAdvertColumnId(int iArticleAdvertColumnId) {
		this.iArticleAdvertColumnId = iArticleAdvertColumnId;
	}	
	/**
	 * Lists all six fields by name; a freshly constructed bean prints every value as 0.
	 */
	@Override
	public String toString() {
		return "AdInfoBean [iColumnId=" + iColumnId + ", iAdColumnId="
				+ iAdColumnId + ", iAdCount=" + iAdCount + ", iAdShowIndex="
				+ iAdShowIndex + ", iAdVersion=" + iAdVersion
				+ ", iArticleAdvertColumnId=" + iArticleAdvertColumnId + "]";
	}
	
}
