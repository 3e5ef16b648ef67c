package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

/**
 * Columns of accessinfo. AccessInfoHelper reads user id, token and secret at positions 1, 2 and 3.
 */
public class AccessInfoColumn implements BaseColumns {

	public static final String[] PROJECTION = new String[] { _ID, "USERID", "ACCESS_TOKEN",
			"ACCESS_SECRET", "ACCESS_TYPE" };
}
