package com.galvovex.petroleummews.bean;

import org.json.JSONObject;

/**
 * One entry of myForum: the text, when it was written, the original post and the entry type
 * (0 posted, 1 commented, 2 replied to me).
 */
public class MyForum {
	private String content;
	private String created;
	private String topic;
	private int topicID;
	private int type;

	public MyForum(JSONObject json) {
		content = json.optString("content");
		created = json.optString("created");
		topic = json.optString("topic");
		topicID = json.optInt("topicID");
		type = json.optInt("type");
	}

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getTopic() {
		return topic;
	}

	public int getTopicID() {
		return topicID;
	}

	public int getType() {
		return type;
	}
}
