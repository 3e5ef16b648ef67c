/*
 * Stores one version number per app ID and site ID pair in the "newsclienttemplatelib" table.
 * open() must come before other calls, and it reuses the existing helper and database while they
 * are open. close() releases both and clears them, so open() can run again. updataOrCreate
 * combines select with create, update or delete to record a new version.
 */
package com.galvovex.petroleummews.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ClientTemplateHelper {

	private DBHelper dbHelper = null;
	private SQLiteDatabase newsDatabase = null;

	private Context mContext = null;

	public ClientTemplateHelper(Context _context) {
		this.mContext = _context;
	}

	public void open() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(mContext);
		}
		if (newsDatabase == null) {
			newsDatabase = dbHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (newsDatabase != null) {
			newsDatabase.close();
		}
		// Clearing the fields makes the next open() build fresh objects instead of keeping
		// references that are already closed.
		newsDatabase = null;
		dbHelper = null;
	}

	public boolean create(int app_id, int site_id, long versionid) {
		ContentValues values = new ContentValues();
		values.put(ClientTemplate.NEWSTEMPLATE_APP_ID, app_id);
		values.put(ClientTemplate.NEWSTEMPLATE_SITE_ID, site_id);
		values.put(ClientTemplate.NEWSTEMPLATE_VERSION, versionid);
		// Insert gives a positive row ID on success and -1 on failure, so -1 becomes false.
		return newsDatabase.insert("newsclienttemplatelib",
				null, values) > 0;
	}

	public boolean delete(int app_id, int site_id) {
		String where = ClientTemplate.NEWSTEMPLATE_APP_ID + " = " + app_id
				+ " and " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " = "
				+ site_id;
		return newsDatabase.delete("newsclienttemplatelib",
				where, null) > 0;
	}

	public boolean update(int app_id, int site_id, long version_id) {
		ContentValues values = new ContentValues();
		values.put(ClientTemplate.NEWSTEMPLATE_APP_ID, app_id);
		values.put(ClientTemplate.NEWSTEMPLATE_SITE_ID, site_id);
		values.put(ClientTemplate.NEWSTEMPLATE_VERSION, version_id);
		String where = ClientTemplate.NEWSTEMPLATE_APP_ID + " = " + app_id
				+ " and " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " = "
				+ site_id;
		return newsDatabase.update("newsclienttemplatelib",
				values, where, null) > 0;
	}

	/**
	 * Returns the version from the first matching row, or 0 when no row matches. A stored version
	 * of 0 or less therefore looks the same as no row.
	 */
	public long select(int app_id, int site_id) {
		long version_id = 0;
		Cursor cr;
		String where = ClientTemplate.NEWSTEMPLATE_APP_ID + " = " + app_id
				+ " and " + ClientTemplate.NEWSTEMPLATE_SITE_ID + " = "
				+ site_id;
		cr = newsDatabase.query("newsclienttemplatelib",
				ClientTemplate.TEMPLATE_COLUMNS, where, null, null, null, null);

		if (cr != null && cr.getCount() > 0) {
			cr.moveToFirst();
			version_id = cr
					.getLong(ClientTemplate.NEWSTEMPLATE_VERSION_COLUMN);
		} else {
			version_id = 0;
		}

		if (cr != null) {
			cr.close();
		}

		return version_id;

	}

	/**
	 * Suppose the stored version is 0 because the pair is absent: create inserts a row. If the
	 * stored version is 5 and the new one is 7, update rewrites the row. If update changes
	 * nothing, the pair is deleted and recreated, and when the delete also removes nothing,
	 * nothing is written. A stored row whose version is 0 or less counts as absent, so create adds
	 * another row for that pair.
	 */
	public void updataOrCreate(int appId, int siteId, long newVersionCode) {
		long currentVersionCode = select(appId, siteId);
		if (currentVersionCode <= 0) {
			create(appId, siteId, newVersionCode);
			return;
		}

		if (!update(appId, siteId, newVersionCode)) {
			if (delete(appId, siteId)) {
				create(appId, siteId, newVersionCode);
			}
		}
	}

}
