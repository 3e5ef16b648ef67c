package com.galvovex.petroleummews.bean;

/**
 * One row of the accessinfo table: a user's token for a sharing platform (access type).
 */
public class AccessInfo {
	private String userID;
	private String accessToken;
	private String accessSecret;
	private int accessType;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public int getAccessType() {
		return accessType;
	}
}
