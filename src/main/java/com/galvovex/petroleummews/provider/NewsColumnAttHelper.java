package com.galvovex.petroleummews.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.petroleummews.bean.NewsColumnAttBean;

/**
 * Keeps the version of each site's column list in newscolumnattlib, one row per site id and column
 * attribute type (the parent column id). Call open() first.
 */
public class NewsColumnAttHelper {

	static final String SITE_ID = "NEWSCOLUMNATT_SITE_ID";
	static final String TYPE = "NEWSCOLUMNATT_TYPE";
	static final String VERSION = "NEWSCOLUMNATT_VERSION";
	private static final String WHERE = SITE_ID + " = ? and " + TYPE + " = ?";

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Context mContext;

	public NewsColumnAttHelper(Context context) {
		mContext = context;
	}

	public void open() {
		dbHelper = new DBHelper(mContext);
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Returns null when no row holds this site id and type.
	 */
	public NewsColumnAttBean select(int siteId, int columnAttType) {
		Cursor c = db.query("newscolumnattlib", new String[] { VERSION }, WHERE,
				new String[] { String.valueOf(siteId), String.valueOf(columnAttType) }, null, null, null);
		NewsColumnAttBean bean = null;
		if (c.moveToFirst()) {
			bean = new NewsColumnAttBean();
			bean.setNewsSiteId(siteId);
			bean.setNewsColumnAttType(columnAttType);
			bean.setNewsColumnAttVersion(c.getLong(0));
		}
		c.close();
		return bean;
	}

	/**
	 * Stores version for the bean's site id and type, updating the row when there is one.
	 */
	public void updataOrCreate(NewsColumnAttBean bean, long version) {
		ContentValues values = new ContentValues();
		values.put(SITE_ID, bean.getNewsSiteId());
		values.put(TYPE, bean.getNewsColumnAttType());
		values.put(VERSION, version);
		String[] args = new String[] { String.valueOf(bean.getNewsSiteId()),
				String.valueOf(bean.getNewsColumnAttType()) };
		if (db.update("newscolumnattlib", values, WHERE, args) == 0) {
			db.insert("newscolumnattlib", null, values);
		}
	}
}
