/*
 * Keeps each Column's name and version in the "columnlib" table, keyed by column ID, and reads
 * rows back through NewsColumn.PROJECTION_COLUMN. open() must run before other calls and builds a
 * new DBHelper each time. close() closes the database first and then the helper. updateOrCreate
 * combines select, update, delete and create to record a new version.
 */
package com.galvovex.petroleummews.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.petroleummews.bean.Column;

public class ColumnHelper {

	private DBHelper dbHelper = null;
	private SQLiteDatabase columnDB = null;

	private Context mContext = null;

	public ColumnHelper(Context _context) {
		this.mContext = _context;
	}

	public void open() {
		dbHelper = new DBHelper(mContext);
		columnDB = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (columnDB != null) {
			columnDB.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public long create(Column column) {
		ContentValues values = new ContentValues();
		values.put("COLUMN_ID", column.getColumnID());
		values.put("COLUMN_NAME", column.getColumnName());
		values.put("COLUMN_VERSION", column.getColumnVersion());
		return columnDB.insert("columnlib", null, values);
	}

	/**
	 * The where clause also requires the stored version to equal oldVersionId. If another write
	 * changed the row first, nothing matches and the method returns false.
	 */
	public boolean update(Column column, long oldVersionId) {
		ContentValues values = new ContentValues();
		values.put("COLUMN_NAME", column.getColumnName());
		values.put("COLUMN_VERSION", column.getColumnVersion());
		String where = "COLUMN_ID" + " = " + column.getColumnID()
				+ " and " + "COLUMN_VERSION" + " = " + oldVersionId;
		return columnDB.update("columnlib", values, where,
				null) > 0;
	}

	public boolean delete(int columnId) {
		String where = "COLUMN_ID" + " = " + columnId;
		return columnDB.delete("columnlib", where, null) > 0;
	}

	/**
	 * Uses only the column ID of _column. It returns a new Column holding positions 1 to 3 of the
	 * first matching row, or null when none matches.
	 */
	public Column select(Column _column) {
		Cursor cursor;
		Column column = new Column();
		String where = "COLUMN_ID" + " = " + _column.getColumnID();
		cursor = columnDB.query("columnlib",
				NewsColumn.PROJECTION_COLUMN, where, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			column.setColumnID(cursor
					.getInt(1));
			column.setColumnName(cursor.getString(2));
			column.setColumnVersion(cursor.getInt(3));
		} else {
			column = null;
		}

		if (cursor != null) {
			cursor.close();
		}
		return column;
	}

	/**
	 * Changes the version of the passed column as a side effect. Example: with stored version 3
	 * and newVeresion 4, update targets the row at version 3; if no row changes, the row is
	 * deleted by ID and inserted again. An equal version writes nothing, and a missing row is
	 * created.
	 */
	public void updateOrCreate(Column column, long newVeresion) {
		if (column == null)
			return;
		Column col = select(column);
		if (col != null) {
			long currentVersionId = col.getColumnVersion();
			if (newVeresion != currentVersionId) {
				column.setColumnVersion(newVeresion);
				if (!update(column, currentVersionId)) {
					if (delete(col.getColumnID())) {
						column.setColumnVersion(newVeresion);
						create(column);
					}
				}
			}
		} else {
			column.setColumnVersion(newVeresion);
			create(column);
		}
	}
}
