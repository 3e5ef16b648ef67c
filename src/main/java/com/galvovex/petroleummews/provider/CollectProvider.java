/*
 * Content provider over collectlib; TableProvider supplies every operation from the table, URI and
 * time column given here.
 */
package com.galvovex.petroleummews.provider;

import android.net.Uri;

/**
 * Saved articles (collectlib, columns in CollectColumn), newest first by COLLECT_TIME.
 */
public class CollectProvider extends TableProvider {

	public static final String AUTHORITY = "com.galvovex.petroleummews.provider.collectprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collectlib");

	@Override
	protected String table() {
		return "collectlib";
	}

	@Override
	protected Uri contentUri() {
		return CONTENT_URI;
	}

	@Override
	protected String timeColumn() {
		// An insert that leaves COLLECT_TIME out is stamped with the current time in milliseconds.
		return CollectColumn.COLLECT_TIME;
	}
}
