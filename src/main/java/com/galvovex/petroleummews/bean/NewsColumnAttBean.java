package com.galvovex.petroleummews.bean;

/**
 * The column list version of one site and column attribute type, as kept in newscolumnattlib.
 */
public class NewsColumnAttBean {
	private int newsSiteId;
	private int newsColumnAttType;
	private long newsColumnAttVersion;

	public int getNewsSiteId() {
		return newsSiteId;
	}

	public void setNewsSiteId(int newsSiteId) {
		this.newsSiteId = newsSiteId;
	}

	public int getNewsColumnAttType() {
		return newsColumnAttType;
	}

	public void setNewsColumnAttType(int newsColumnAttType) {
		this.newsColumnAttType = newsColumnAttType;
	}

	public long getNewsColumnAttVersion() {
		return newsColumnAttVersion;
	}

	public void setNewsColumnAttVersion(long newsColumnAttVersion) {
		this.newsColumnAttVersion = newsColumnAttVersion;
	}
}
