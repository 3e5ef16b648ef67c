/*
 * Names the columns of the collect table and gives each one's position in PROJECTION_COLLECT, so a
 * cursor queried with that array can be read by these index constants. The index numbers and the
 * array order must change together. Adding a name to the array without renumbering makes cursor
 * reads fetch the wrong column.
 */
package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

public class CollectColumn implements BaseColumns {

	public static final String COLLECT_TITLE = "COLLECT_TITLE";
	public static final String COLLECT_ABSTRACT = "COLLECT_ABSTRACT";
	public static final String COLLECT_ICON = "COLLECT_ICON";
	public static final String COLLECT_MIDDLE = "COLLECT_MIDDLE";
	public static final String COLLECT_URL = "COLLECT_URL";
	public static final String COLLECT_TIME = "COLLECT_TIME";
	public static final String COLLECT_NEWSID = "COLLECT_NEWSID";
	public static final String COLLECT_SHARE_URL = "COLLECT_SHARE_URL";
	public static final String COLLECT_ATTID = "COLLECT_ATTID";
	/**
	 * Unlike its neighbours, this column's SQL name is the lower-camel "columnId" rather than the
	 * constant's own name.
	 */
	public static final String COLLECT_ColumnId = "columnId";
	public static final String COLLECT_ACTIVE_TIME = "COLLECT_ACTIVE_TIME";
	public static final String COLLECT_DATATYPE = "COLLECT_DATATYPE";
	public static final String COLLECT_EXTRADATA = "COLLECT_EXTRADATA";

	/**
	 * _ID_COLLECT refers to the _ID column from BaseColumns, which comes first in
	 * PROJECTION_COLLECT.
	 */
	public static final int _ID_COLLECT = 0;
	public static final int COLLECT_TITLE_COLUMN = 1;
	public static final int COLLECT_ABSTRACT_COLUMN = 2;
	public static final int COLLECT_ICON_COLUMN = 3;
	public static final int COLLECT_MIDDLE_COLUMN = 4;
	public static final int COLLECT_URL_COLUMN = 5;
	public static final int COLLECT_TIME_COLUMN = 6;
	public static final int COLLECT_NEWSID_COLUMN = 7;
	public static final int COLLECT_SHARE_URL_COLUMN = 8;
	public static final int COLLECT_ATTID_COLUMN = 9;
	public static final int COLLECT_ColumnId_COLUMN = 10;	
	public static final int COLLECT_ACTIVE_TIME_COLUMN = 11;
	public static final int COLLECT_DATATYPE_COLUMN=12;
	public static final int COLLECT_EXTRADATA_COLUMN=13;

	/**
	 * There are fourteen entries, at positions 0 through 13, matching the index constants above
	 * one for one.
	 */
	public static final String[] PROJECTION_COLLECT = new String[] { _ID,
			COLLECT_TITLE, COLLECT_ABSTRACT, COLLECT_ICON, COLLECT_MIDDLE,
			COLLECT_URL, COLLECT_TIME, COLLECT_NEWSID, COLLECT_SHARE_URL,
			COLLECT_ATTID, COLLECT_ColumnId, COLLECT_ACTIVE_TIME,
			COLLECT_DATATYPE, COLLECT_EXTRADATA };

}
