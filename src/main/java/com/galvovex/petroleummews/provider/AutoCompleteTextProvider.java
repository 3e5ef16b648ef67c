/*
 * Content provider over the autocompletelib table; TableProvider supplies every operation from the
 * table name, URI and time column given here.
 */
package com.galvovex.petroleummews.provider;

import android.net.Uri;

/**
 * Texts offered again in contact fields (autocompletelib, columns in AutoCompleteTextColumn).
 */
public class AutoCompleteTextProvider extends TableProvider {

	public static final String AUTHORITY = "com.galvovex.petroleummews.provider.autocompletetextprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/autocompletelib");

	@Override
	protected String table() {
		return "autocompletelib";
	}

	@Override
	protected Uri contentUri() {
		return CONTENT_URI;
	}

	/**
	 * An insert without a create time gets the current time in milliseconds from TableProvider.
	 */
	@Override
	protected String timeColumn() {
		return AutoCompleteTextColumn.AUTO_COMPLETE_CREATE_TIME;
	}
}
