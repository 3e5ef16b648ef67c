/*
 * Content provider over newsreadlib, which holds read article ids; TableProvider supplies every
 * operation from the table and URI.
 */
package com.galvovex.petroleummews.provider;

import android.net.Uri;

/**
 * Ids of the articles already read (newsreadlib, column NEWS_READ_ID).
 */
public class NewsReadProvider extends TableProvider {

	public static final String AUTHORITY = "com.galvovex.petroleummews.provider.newsreadprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/newsreadlib");

	/**
	 * No time column is named, so inserts store exactly the values given.
	 */
	@Override
	protected String table() {
		return "newsreadlib";
	}

	@Override
	protected Uri contentUri() {
		return CONTENT_URI;
	}
}
