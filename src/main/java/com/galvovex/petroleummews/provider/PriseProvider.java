package com.galvovex.petroleummews.provider;

import android.net.Uri;

/**
 * Ids of the articles, posts and comments the user praised (priselib, column PriseColumns.PRISED_NEWSID).
 */
public class PriseProvider extends TableProvider {

	public static final String AUTHORITY = "com.galvovex.petroleummews.provider.priseprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/priselib");

	@Override
	protected String table() {
		return "priselib";
	}

	@Override
	protected Uri contentUri() {
		return CONTENT_URI;
	}
}
