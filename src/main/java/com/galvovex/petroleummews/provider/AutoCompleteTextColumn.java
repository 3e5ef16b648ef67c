/*
 * Names the columns of an auto-complete text table. Each name is paired with its index in
 * PROJECTION, so a cursor queried with PROJECTION can be read by these constants.
 */
package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

public class AutoCompleteTextColumn implements BaseColumns {
	public static final String AUTO_COMPLETE_TYPE = "AUTO_COMPLETE_TYPE";
	public static final String AUTO_COMPLETE_TEXT = "AUTO_COMPLETE_TEXT";
	public static final String AUTO_COMPLETE_CREATE_TIME = "AUTO_COMPLETE_CREATE_TIME";

	/**
	 * Index 0 is the _ID column inherited from BaseColumns.
	 */
	public static final int _ID_COMPLETE = 0;
	public static final int AUTO_COMPLETE_TYPE_COLUMN = 1;
	public static final int AUTO_COMPLETE_TEXT_COLUMN = 2;
	public static final int AUTO_COMPLETE_CREATE_TIME_COLUMN = 3;

	public static final String[] PROJECTION = new String[] {_ID,
		AUTO_COMPLETE_TYPE,AUTO_COMPLETE_TEXT,AUTO_COMPLETE_CREATE_TIME};
}
