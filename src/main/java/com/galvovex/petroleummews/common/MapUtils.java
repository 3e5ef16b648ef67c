package com.galvovex.petroleummews.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Typed reads from the maps the JSON caches are parsed into.
 */
public class MapUtils {

	/** The value as text; "" for a missing map, key or value. */
	public static String getString(Map<?, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		return value == null ? "" : value.toString();
	}

	/** The value as a whole number, e.g. 5 for 5, "5" or 5.0; 0 when it is missing or not a number. */
	public static int getInteger(Map<?, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return (int) Double.parseDouble(getString(map, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The value as a JSONArray, parsed when it is JSON text; null when it is none. */
	public static JSONArray getJSONArray(Map<?, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		try {
			return value == null ? null : new JSONArray(value.toString());
		} catch (Exception e) {
			return null;
		}
	}

	public static ArrayList<HashMap<String, String>> getList(Map<String, ArrayList<HashMap<String, String>>> map, String key) {
		return map == null ? null : map.get(key);
	}
}
