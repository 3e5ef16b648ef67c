/*
 * Reads and writes login credential rows in the "accessinfo" table through DBHelper. Rows are
 * matched by user ID and access type. open() must be called first, since newsDB stays null until
 * then; close() closes the helper.
 */
package com.galvovex.petroleummews.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.petroleummews.bean.AccessInfo;

public class AccessInfoHelper {

	private DBHelper dbHelper;
	private SQLiteDatabase newsDB;

	private Context context;

	public AccessInfoHelper(Context _context) {
		this.context = _context;
	}

	/**
	 * Builds a new DBHelper on each call and returns this, so calls can be chained, as in new
	 * AccessInfoHelper(ctx).open().getAccessInfo(type).
	 */
	public AccessInfoHelper open() {
		dbHelper = new DBHelper(context);
		newsDB = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
	
	public long create(AccessInfo accessInfo) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("USERID",
				accessInfo.getUserID());
		contentValues.put("ACCESS_TOKEN",
				accessInfo.getAccessToken());
		contentValues.put("ACCESS_SECRET",
				accessInfo.getAccessSecret());
		contentValues.put("ACCESS_TYPE",
				accessInfo.getAccessType());
		// SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails.
		return newsDB.insert("accessinfo", null,
				contentValues);
	}

	public boolean update(AccessInfo accessInfo) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("USERID",
				accessInfo.getUserID());
		contentValues.put("ACCESS_TOKEN",
				accessInfo.getAccessToken());
		contentValues.put("ACCESS_SECRET",
				accessInfo.getAccessSecret());
		contentValues.put("ACCESS_TYPE",
				accessInfo.getAccessType());
		// The user ID is bound as a query argument, while the access type is concatenated into the
		// SQL text. The method returns true only if at least one row changed.
		String where = "USERID=?" + " and "
				+ "ACCESS_TYPE="
				+ accessInfo.getAccessType();
		return newsDB.update("accessinfo",
				contentValues, where,
				new String[] { String.valueOf(accessInfo.getUserID()) }) > 0;
	}

	/**
	 * Copies positions 1 to 3 of the first matching row, read through AccessInfoColumn.PROJECTION,
	 * into user ID, token and secret. Access type is not set on the result, and null means no row
	 * matched.
	 */
	public AccessInfo getAccessInfo(String userId, int accessType) {
		String where = "USERID=?" + " and "
				+ "ACCESS_TYPE=" + accessType;
		Cursor cr = newsDB.query("accessinfo",
				AccessInfoColumn.PROJECTION, where,
				new String[] { String.valueOf(userId) }, null, null, null);
		AccessInfo accessInfo;
		if (cr != null && cr.getCount() > 0) {
			cr.moveToFirst();

			accessInfo = new AccessInfo();
			accessInfo.setUserID(cr
					.getString(1));
			accessInfo.setAccessToken(cr
					.getString(2));
			accessInfo.setAccessSecret(cr
					.getString(3));
		} else {
			accessInfo = null;
		}
		cr.close();
		return accessInfo;
	}

	/**
	 * Matches on access type alone, so when several users share a type, the first row the query
	 * returns wins.
	 */
	public AccessInfo getAccessInfo(int accessType) {
		String where = "ACCESS_TYPE=" + accessType;
		Cursor cr = newsDB.query("accessinfo",
				AccessInfoColumn.PROJECTION, where, null, null, null, null);
		AccessInfo accessInfo;
		if (cr != null && cr.getCount() > 0) {
			cr.moveToFirst();

			accessInfo = new AccessInfo();
			accessInfo.setUserID(cr
					.getString(1));
			accessInfo.setAccessToken(cr
					.getString(2));
			accessInfo.setAccessSecret(cr
					.getString(3));
		} else {
			accessInfo = null;
		}
		if (cr != null) {
			cr.close();
		}
		return accessInfo;
	}

	/**
	 * Removes the rows of this access type for all users. Returns true if any row was deleted.
	 */
	public boolean delete(int accessType) {
		String where = "ACCESS_TYPE=" + accessType;
		return newsDB.delete("accessinfo", where, null) > 0;
	}
}
