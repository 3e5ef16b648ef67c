package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

/**
 * Projections over newslib, columnlib and newsreadlib. Their readers take values by position, so
 * the order of each array is fixed.
 */
public class NewsColumn implements BaseColumns {

	/** newslib: NEWS_ID at 1 and NEWS_VERSION at 11. */
	public static final String[] PROJECTION_COLLECT = new String[] { _ID, "NEWS_ID", "NEWS_TITLE",
			"NEWS_ABSTRACT", "NEWS_ICON", "NEWS_MIDDLE", "NEWS_URL", "NEWS_TIME", "NEWS_SHARE_URL",
			"NEWS_ATTID", "NEWS_COLUMNID", "NEWS_VERSION" };

	/** columnlib: id, name and version at 1, 2 and 3. */
	public static final String[] PROJECTION_COLUMN = new String[] { _ID, "COLUMN_ID", "COLUMN_NAME",
			"COLUMN_VERSION" };

	public static final String[] PROJECTION_NEWS_READ = new String[] { _ID, "NEWS_READ_ID" };
}
