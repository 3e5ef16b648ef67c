/*
 * Stores and reads autocomplete strings through a ContentResolver, separating them by an integer
 * type code such as the two constants 0 and 1. Lookups filter on that type and sort by creation
 * time, newest first.
 */
package com.galvovex.petroleummews.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galvovex.petroleummews.provider.AutoCompleteTextColumn;

public class AutoCompleteTextUtils {
	public static final int AUTO_COMPLETE_TEXT_FEEDBACK_CONTACT = 0;
	public static final int AUTO_COMPLETE_TEXT_BAOLIAO_CONTACT = 1;
	public static void insertAutoCompleteText(ContentResolver contentResolver, Uri uri,
			ContentValues values) {
		contentResolver.insert(uri, values);
	}

	/**
	 * Returns the text column, index 2 of the projection, newest first, and returns null rather
	 * than an empty array when there are no rows.
	 */
	public static String[] getAutoCompleteTexts(ContentResolver contentResolver, Uri uri, int type) {
		// Type is an int, so only digits enter the selection string, while the user text in
		// isTextExist is bound through a placeholder.
		String selection = "AUTO_COMPLETE_TYPE = " + type;
		Cursor cursor = contentResolver.query(uri, AutoCompleteTextColumn.PROJECTION, selection,
				null, "AUTO_COMPLETE_CREATE_TIME desc");
		String[] result = null;
		int count = cursor.getCount();
		if (count > 0) {
			result = new String[count];
			int index = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(2);
				result[index] = name;
				index++;
				cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns true when at least one row of this type has exactly this text.
	 */
	public static boolean isTextExist(ContentResolver contentResolver, Uri uri, int type, String text) {
		String selection = "AUTO_COMPLETE_TYPE = " + type + " and "
				+ "AUTO_COMPLETE_TEXT = ?";
		Cursor cursor = contentResolver.query(uri, AutoCompleteTextColumn.PROJECTION, selection,
				new String[] { String.valueOf(text) }, "AUTO_COMPLETE_CREATE_TIME desc");
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		}
		return false;
	}
}
