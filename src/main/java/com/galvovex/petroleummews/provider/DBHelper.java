/*
 * Creates the SQLite file reader.db at version 1 with ten tables. Every table starts with an
 * autoincrement _id, followed by columns named either literally or by constants from the column
 * and helper classes. The projections elsewhere list these columns by the same names and order.
 * onUpgrade reruns the same creation, so a version change only adds tables that are missing.
 */
package com.galvovex.petroleummews.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the reader's own database, which holds every table the provider helpers and the content
 * providers use. CacheDeleteThread empties all but collectlib, priselib and accessinfo.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "reader.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created earlier.
	 */
	public static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets _id as its first column, matching the _ID entry at position 0 in the
		// projections. AUTOINCREMENT keeps ids of deleted rows from being reused.
		String id = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		// NEWS_ID and NEWS_VERSION sit at positions 1 and 11, where NewsHelper reads them.
		db.execSQL("CREATE TABLE IF NOT EXISTS newslib (" + id + "NEWS_ID INTEGER, NEWS_TITLE TEXT, "
				+ "NEWS_ABSTRACT TEXT, NEWS_ICON TEXT, NEWS_MIDDLE TEXT, NEWS_URL TEXT, NEWS_TIME INTEGER, "
				+ "NEWS_SHARE_URL TEXT, NEWS_ATTID INTEGER, NEWS_COLUMNID INTEGER, NEWS_VERSION INTEGER)");
		// COLUMN_ID, COLUMN_NAME and COLUMN_VERSION fall at positions 1 to 3, matching
		// PROJECTION_COLUMN.
		db.execSQL("CREATE TABLE IF NOT EXISTS columnlib (" + id
				+ "COLUMN_ID INTEGER, COLUMN_NAME TEXT, COLUMN_VERSION INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS newscommentlib (" + id + "NEWS_COMMENT_ID INTEGER, "
				+ "NEWS_COMMENT_CONTENT TEXT, NEWS_COMMENT_USERNAME TEXT, NEWS_COMMENT_COMMENTTIME TEXT, "
				+ "NEWS_COMMENT_GREAT INTEGER, NEWS_COMMENT_ARTICLEID TEXT, NEWS_COMMENT_ARTICLETITLE TEXT, "
				+ "NEWS_COMMENT_ATTR TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS newsclienttemplatelib (" + id + ClientTemplate.NEWSTEMPLATE_APP_ID
				+ " INTEGER, " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " INTEGER, "
				+ ClientTemplate.NEWSTEMPLATE_VERSION + " INTEGER)");
		// Column order matches AccessInfoColumn.PROJECTION, where user id, token and secret sit at
		// positions 1 to 3.
		db.execSQL("CREATE TABLE IF NOT EXISTS accessinfo (" + id
				+ "USERID TEXT, ACCESS_TOKEN TEXT, ACCESS_SECRET TEXT, ACCESS_TYPE INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS newscolumnattlib (" + id + NewsColumnAttHelper.SITE_ID
				+ " INTEGER, " + NewsColumnAttHelper.TYPE + " INTEGER, " + NewsColumnAttHelper.VERSION + " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS autocompletelib (" + id + AutoCompleteTextColumn.AUTO_COMPLETE_TYPE
				+ " INTEGER, " + AutoCompleteTextColumn.AUTO_COMPLETE_TEXT + " TEXT, "
				+ AutoCompleteTextColumn.AUTO_COMPLETE_CREATE_TIME + " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS newsreadlib (" + id + "NEWS_READ_ID INTEGER)");
		// One row per praised id; nothing here prevents the same id being stored twice.
		db.execSQL("CREATE TABLE IF NOT EXISTS priselib (" + id + PriseColumns.PRISED_NEWSID + " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS collectlib (" + id + CollectColumn.COLLECT_TITLE + " TEXT, "
				+ CollectColumn.COLLECT_ABSTRACT + " TEXT, " + CollectColumn.COLLECT_ICON + " TEXT, "
				+ CollectColumn.COLLECT_MIDDLE + " TEXT, " + CollectColumn.COLLECT_URL + " TEXT, "
				+ CollectColumn.COLLECT_TIME + " INTEGER, " + CollectColumn.COLLECT_NEWSID + " INTEGER, "
				+ CollectColumn.COLLECT_SHARE_URL + " TEXT, " + CollectColumn.COLLECT_ATTID + " INTEGER, "
				+ CollectColumn.COLLECT_ColumnId + " TEXT, " + CollectColumn.COLLECT_ACTIVE_TIME + " TEXT, "
				+ CollectColumn.COLLECT_DATATYPE + " TEXT, " + CollectColumn.COLLECT_EXTRADATA + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every statement uses IF NOT EXISTS, so existing tables keep their old columns. A column
		// added to a table here reaches only fresh installs.
		onCreate(db);
	}
}
