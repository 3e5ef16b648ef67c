/*
 * Carries one vote's fields between the code that fills it and the code that lists it. It holds
 * plain values behind getters and setters and does no parsing, checking or copying of its own, so
 * each getter returns exactly what its setter stored. Until a setter runs, the int fields read 0,
 * the boolean fields false and the object fields null.
 */
package com.galvovex.petroleummews.bean;

/**
 * A vote as getVotes lists it; options holds the raw options value that ReaderHelper.getItemInfo reads.
 */
public class VotesBean {
	private int voteId;
	private String voteTitle;
	private String voteDescripttion;
	private String voteImageUrl;
	/**
	 * Begin and end times stay as the text they were set with, and nothing here parses or orders
	 * them. This class has setters for them but no getters.
	 */
	private String voteBeginTime;
	private String voteEndTime;
	private boolean voteIsMulti;
	private int voteCount;
	/**
	 * Declared as Object so that it takes any value unchanged, such as a parsed JSON array or its
	 * text. A reader must check the value's type before casting it.
	 */
	private Object voteOptions;
	private int articleId;
	private String articleUrl;
	private String shareUrl;
	/**
	 * voteFinish and past are two separate flags that nothing here ties together; each keeps
	 * whatever its own setter last stored.
	 */
	private boolean voteFinish;
	private boolean past;
	private String articleTitle;
	private String articleColumnName;
	private boolean hasMore;

	public int getVoteId() {
		return voteId;
	}

	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}

	public String getVoteTitle() {
		return voteTitle;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}

	public String getVoteDescripttion() {
		return voteDescripttion;
	}

	public void setVoteDescripttion(String voteDescripttion) {
		this.voteDescripttion = voteDescripttion;
	}

	public String getVoteImageUrl() {
		return voteImageUrl;
	}

	public void setVoteImageUrl(String voteImageUrl) {
		this.voteImageUrl = voteImageUrl;
	}

	public void setVoteBeginTime(String voteBeginTime) {
		this.voteBeginTime = voteBeginTime;
	}

	public void setVoteEndTime(String voteEndTime) {
		this.voteEndTime = voteEndTime;
	}

	public boolean isVoteIsMulti() {
		return voteIsMulti;
	}

	public void setVoteIsMulti(boolean voteIsMulti) {
		this.voteIsMulti = voteIsMulti;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public Object getVoteOptions() {
		return voteOptions;
	}

	public void setVoteOptions(Object voteOptions) {
		this.voteOptions = voteOptions;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public boolean isVoteFinish() {
		return voteFinish;
	}

	public void setVoteFinish(boolean voteFinish) {
		this.voteFinish = voteFinish;
	}

	public boolean isPast() {
		return past;
	}

	public void setPast(boolean past) {
		this.past = past;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleColumnName() {
		return articleColumnName;
	}

	public void setArticleColumnName(String articleColumnName) {
		this.articleColumnName = articleColumnName;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
