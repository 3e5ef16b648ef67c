/*
 * Column names of newscommentlib, in the order the table was created.
 */
package com.galvovex.petroleummews.provider;

import android.provider.BaseColumns;

/**
 * Columns of newscommentlib; NewsCommentHelper reads them by name.
 */
public class NewsComment implements BaseColumns {

	/**
	 * The entries match the newscommentlib columns one for one, starting with _id.
	 */
	public static final String[] PROJECTION_COMMENT = new String[] { _ID, "NEWS_COMMENT_ID",
			"NEWS_COMMENT_CONTENT", "NEWS_COMMENT_USERNAME", "NEWS_COMMENT_COMMENTTIME", "NEWS_COMMENT_GREAT",
			"NEWS_COMMENT_ARTICLEID", "NEWS_COMMENT_ARTICLETITLE", "NEWS_COMMENT_ATTR" };
}
