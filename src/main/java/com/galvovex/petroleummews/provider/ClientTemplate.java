/*
 * Names the columns of the client template table and gives each one's index in TEMPLATE_COLUMNS,
 * so cursors queried with that array can be read by position.
 */
package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

public class ClientTemplate implements BaseColumns {

	public static final String NEWSTEMPLATE_APP_ID = "NEWSTEMPLATE_APP_ID";
	public static final String NEWSTEMPLATE_SITE_ID = "NEWSTEMPLATE_SITE_ID";
	public static final String NEWSTEMPLATE_VERSION = "NEWSTEMPLATE_VERSION";

	public static final int _ID_NEWSTEMPLATE = 0;
	public static final int NEWSTEMPLATE_APP_ID_COLUMN = 1;
	public static final int NEWSTEMPLATE_SITE_ID_COLUMN = 2;
	public static final int NEWSTEMPLATE_VERSION_COLUMN = 3;

	public static final String[] TEMPLATE_COLUMNS = { _ID, NEWSTEMPLATE_APP_ID,
			NEWSTEMPLATE_SITE_ID, NEWSTEMPLATE_VERSION };

	/**
	 * Package-private, so only this package can instantiate it; its members are all static.
	 */
	ClientTemplate() {
	}

}
