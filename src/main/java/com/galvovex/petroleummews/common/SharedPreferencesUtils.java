/*
 * Writes a map of values into SharedPreferences with one editor and one commit, choosing the typed
 * put from the runtime class of each value.
 */
package com.galvovex.petroleummews.common;

import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {

	/** Saves every entry under its own type: Integer, Long, Float, Boolean, else its text. */
	public static void sharedPreferencesSave(SharedPreferences sp, Map<String, ? extends Object> values) {
		SharedPreferences.Editor editor = sp.edit();
		for (Map.Entry<String, ? extends Object> e : values.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Integer) {
				editor.putInt(e.getKey(), (Integer) v);
			} else if (v instanceof Long) {
				editor.putLong(e.getKey(), (Long) v);
			} else if (v instanceof Float) {
				editor.putFloat(e.getKey(), (Float) v);
			} else if (v instanceof Boolean) {
				editor.putBoolean(e.getKey(), (Boolean) v);
			} else {
				// Any other type, such as a Double, is saved as its toString text, and a null
				// value is stored as a null string.
				editor.putString(e.getKey(), v == null ? null : v.toString());
			}
		}
		editor.commit();
	}
}
