/*
 * Stores channel rows in one SQLite table through SQLHelper. addCache writes every ChannelItem
 * field as its own column, and the read methods return rows as maps of column name to cursor text,
 * so numbers come back as strings. viewCache and selectCacheByID both build on listCache and take
 * its first row. The where clauses and arguments are passed straight through to SQLite.
 */
package com.galvovex.petroleummews.bean.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.petroleummews.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the ChannelItem table of SQLHelper's database.db. Rows come back as maps from
 * column name to text value.
 */
public class ChannelDao implements ChannelDaoInface {
	/**
	 * Made once in the constructor, this helper is where every method here gets its database.
	 */
	private SQLHelper helper;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, item.getSelected());
		values.put(SQLHelper.COLUMNVERSION, item.getColumnVersion());
		values.put(SQLHelper.COLUMNIMGURL, item.getColumnImgUrl());
		values.put(SQLHelper.COLUMNTOPNUM, item.getColumnTopNum());
		values.put(SQLHelper.COLUMNTYPE, item.getColumnType());
		values.put(SQLHelper.COLUMNVALUE, item.getColumnValue());
		values.put(SQLHelper.SHOWCOLUMN, item.getShowcolumn());
		values.put(SQLHelper.ISSUBCOLUMN, item.getIsSubColumn());
		values.put(SQLHelper.SORTLETTERS, item.getSortLetters());
		values.put(SQLHelper.HIGHCOLUMNIMGURL, item.getHighColumnImgUrl());
		values.put(SQLHelper.CITYCODE, item.getCityCode());
		values.put(SQLHelper.FULLNODENAME, item.getFullNodeName());
		values.put(SQLHelper.DESCRIPTION, item.getDescription());
		values.put(SQLHelper.LINKURL, item.getLinkUrl());
		values.put(SQLHelper.COLUMNSTYLE, item.getColumnStyle());
		// insert returns the new row id, or -1 when SQLite rejects the row, so true means one row
		// was stored.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	@Override
	public boolean deleteCache(String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row; the result is true only when at least one row
		// went.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0;
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor c = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, selection,
				selectionArgs, null, null, null);
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// getString turns numeric columns into text, and a null column stays null in the
				// map.
				row.put(c.getColumnName(i), c.getString(i));
			}
			list.add(row);
		}
		c.close();
		return list;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> rows = listCache(selection, selectionArgs);
		// With no match an empty map comes back, never null. With several matches the rest are
		// dropped: two rows with the same id yield only the first.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public void clearFeedTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(SQLHelper.TABLE_CHANNEL, null, null);
	}

	public int countChannel() {
		Cursor c = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, null, null, null,
				null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * The stored orderId of the channel with this id, or "-1" when none is stored.
	 */
	public String selectCacheByID(String id) {
		Map<String, String> row = viewCache(SQLHelper.ID + " = ?", new String[] { id });
		// A missing key means no row matched, since listCache puts every column into each row it
		// returns.
		return row.containsKey(SQLHelper.ORDERID) ? row.get(SQLHelper.ORDERID) : "-1";
	}
}
