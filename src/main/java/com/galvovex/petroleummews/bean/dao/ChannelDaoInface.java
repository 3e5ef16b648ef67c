/*
 * Declares cache operations on channel rows: adding one ChannelItem, and deleting, updating,
 * listing or viewing rows picked by a selection string whose ? placeholders take the matching
 * array entries.
 */
package com.galvovex.petroleummews.bean.dao;

import android.content.ContentValues;

import com.galvovex.petroleummews.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public abstract interface ChannelDaoInface {
	public abstract boolean addCache(ChannelItem item);
	public abstract boolean deleteCache(String whereClause, String[] whereArgs);
	public abstract boolean updateCache(ContentValues values, String whereClause, String[] whereArgs);
	public abstract List<Map<String, String>> listCache(String selection, String[] selectionArgs);
	public abstract Map<String, String> viewCache(String selection, String[] selectionArgs);
	public abstract void clearFeedTable();
}
