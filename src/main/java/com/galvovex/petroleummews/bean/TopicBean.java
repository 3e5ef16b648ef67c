/*
 * fastjson target for one topic entry, filled through its setters. Alongside the server's values
 * it carries check, a mark that callers set and read themselves. getRelativeTime turns the stored
 * publish time into the lists' relative form through DateUtils.
 */
package com.galvovex.petroleummews.bean;

import com.galvovex.petroleummews.common.DateUtils;

/**
 * A customisable news topic ("快报") as topic and myTopic list it, read with fastjson. check is the
 * local subscribed mark.
 */
public class TopicBean {
	private int fileId;
	private String title;
	private String publishtime;
	private int count;
	private int percentage;
	private boolean finishCreate;
	private int articleID;
	private String articleUrl;
	private String contentUrl;
	/**
	 * Not part of the server's data; false until setCheck is called.
	 */
	private boolean check;

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	/** The publish time as the lists show it, relative to now. */
	public String getRelativeTime() {
		// Worked out on each call and not stored, so the result moves with the clock; a null
		// publishtime is passed straight to DateUtils.
		return DateUtils.transRelativeTime(publishtime);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public boolean isFinishCreate() {
		return finishCreate;
	}

	public void setFinishCreate(boolean finishCreate) {
		this.finishCreate = finishCreate;
	}

	public int getArticleID() {
		return articleID;
	}

	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
