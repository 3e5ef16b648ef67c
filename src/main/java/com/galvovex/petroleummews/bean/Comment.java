package com.galvovex.petroleummews.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A comment as the server sends it: id, content, created, userName, userIcon, countPraise,
 * articleID, topic (the article title), articleType, attr and, for comments with replies,
 * topDiscuss {list:[comment]}. The fields carry the server's key names, so Gson and fastjson fill
 * them directly; topDiscuss is filled by the code that reads the list.
 */
public class Comment {
	public int id;
	public String content;
	public String created;
	public String userName;
	public String userIcon;
	public int countPraise;
	public String articleID;
	public String topic;
	public int articleType;
	public String attr;
	/** Left alone by Gson and fastjson: the server's "topDiscuss" is an object, not a list. */
	@JSONField(deserialize = false)
	private transient ArrayList<Comment> topDiscuss;

	public Comment() {
	}

	public Comment(JSONObject json) {
		id = json.optInt("id");
		content = json.optString("content");
		created = json.optString("created");
		userName = json.optString("userName");
		userIcon = json.optString("userIcon");
		countPraise = json.optInt("countPraise");
		articleID = json.optString("articleID");
		topic = json.optString("topic");
		articleType = json.optInt("articleType", -1);
		attr = json.optString("attr");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}

	public String getArticleId() {
		return articleID;
	}

	public void setArticleId(String articleId) {
		this.articleID = articleId;
	}

	public String getArticleTitle() {
		return topic;
	}

	public void setArticleTitle(String articleTitle) {
		this.topic = articleTitle;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public ArrayList<Comment> getTopDiscuss() {
		return topDiscuss;
	}

	public void setTopDiscuss(ArrayList<Comment> topDiscuss) {
		this.topDiscuss = topDiscuss;
	}
}
