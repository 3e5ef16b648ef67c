package com.galvovex.petroleummews.bean;

/**
 * An article id and the content version stored for it in newslib.
 */
public class NewsBean {
	private int news_id;
	private int news_version;

	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public int getNews_version() {
		return news_version;
	}

	public void setNews_version(int news_version) {
		this.news_version = news_version;
	}
}
