package com.galvovex.petroleummews.digital.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * fastjson reads of the JSON texts that list items and caches carry.
 */
public class JsonUtils {

	/**
	 * An object's members as text, e.g. {"detailsStyle":1} gives {detailsStyle=1}; null when the
	 * text is no JSON object. Callers hold the map as HashMap<String, String> or <String, Object>.
	 */
	@SuppressWarnings("unchecked")
	public static <T> HashMap<String, T> toHashMap(String json) {
		try {
			HashMap<String, T> map = new HashMap<String, T>();
			for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
				map.put(e.getKey(), (T) (e.getValue() == null ? "" : e.getValue().toString()));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> HashMap<String, T> json2Map(String json) {
		return toHashMap(json);
	}

	public static Object fromJson(String json, Class<?> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/** Any JSON text as fastjson's objects, arrays and values. */
	public static Object fromJson(String json) {
		return JSON.parse(json);
	}
}
