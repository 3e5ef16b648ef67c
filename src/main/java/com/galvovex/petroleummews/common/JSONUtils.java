package com.galvovex.petroleummews.common;

import java.util.HashMap;

/**
 * GET requests through HttpUtils.
 */
public class JSONUtils {

	/** The body of a GET; null when the request fails or the body is empty. */
	public static String doGet(String url) {
		String body = new HttpUtils().doRequestGet2(url);
		return body.length() == 0 ? null : body;
	}

	/** A GET whose body is a JSON object, as a map; empty on any failure. */
	public static HashMap<String, Object> doRequestGet(String url) {
		return (HashMap<String, Object>) new HttpUtils().doRequestGet(url);
	}
}
