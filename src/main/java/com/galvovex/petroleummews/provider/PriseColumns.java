/*
 * Holds the PRISED_NEWSID column name and inherits BaseColumns' _ID and _COUNT.
 */
package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

public class PriseColumns implements BaseColumns{
	
	public static final String PRISED_NEWSID = "PRISED_NEWSID";

}
