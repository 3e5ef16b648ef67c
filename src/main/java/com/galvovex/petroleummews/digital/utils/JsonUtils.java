package com.galvovex.petroleummews.digital.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * fastjson reads of the JSON texts that list items and caches carry.
 */
public class JsonUtils {

	/**
	 * An object's members as text, e.g. {"detailsStyle":1} gives {detailsStyle=1}, also when the
	 * object comes wrapped in an array as a vote's extproperty [{"voteCount":3}] does; null when the
	 * text is no JSON object. Callers hold the map as HashMap<String, String> or <String, Object>.
	 */
	@SuppressWarnings("unchecked")
	public static <T> HashMap<String, T> toHashMap(String json) {
		try {
			HashMap<String, T> map = new HashMap<String, T>();
			Object parsed = JSON.parse(json);
			JSONObject object = parsed instanceof JSONArray ? ((JSONArray) parsed).getJSONObject(0) : (JSONObject) parsed;
			for (Map.Entry<String, Object> e : object.entrySet()) {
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
