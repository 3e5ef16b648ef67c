package com.galvovex.petroleummews.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Content provider over one DBHelper table. CONTENT_URI addresses the whole table and
 * CONTENT_URI/# a single row by _id. A time column named by timeColumn() is filled with the
 * current time on insert when the caller leaves it out.
 */
public abstract class TableProvider extends ContentProvider {

	private DBHelper dbHelper;

	protected abstract String table();

	protected abstract Uri contentUri();

	protected String timeColumn() {
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	/**
	 * Narrows the selection to the row id when the URI ends in one.
	 */
	private String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) {
			return selection;
		}
		String byId = "_id = ?";
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	private String[] args(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() < 2) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = uri.getLastPathSegment();
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return dbHelper.getReadableDatabase().query(table(), projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
		if (timeColumn() != null && !row.containsKey(timeColumn())) {
			row.put(timeColumn(), System.currentTimeMillis());
		}
		long id = dbHelper.getWritableDatabase().insert(table(), null, row);
		return id < 0 ? null : ContentUris.withAppendedId(contentUri(), id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(table(), where(uri, selection),
				args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(table(), values, where(uri, selection),
				args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
