package com.galdetor.mobile.am.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {
	private static final Gson gson = new Gson();

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T jsonToBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/** Builds the list that type names, e.g. TypeToken<ArrayList<X>> gives an ArrayList of X. */
	public static List<?> jsonToList(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** Builds the map that type names, e.g. TypeToken<Hashtable<String, String>> gives a Hashtable. */
	public static Map<?, ?> jsonToMap(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** A HashMap of the JSON object; numbers come back as Double. */
	public static Map<?, ?> jsonToMap(String json) {
		return jsonToMap(json, new TypeToken<HashMap<String, Object>>() {
		}.getType());
	}

	/** The value under key in a JSON object: String, Double, Boolean, Map or List; null when absent. */
	public static Object getJsonValue(String json, String key) {
		Map<?, ?> map = jsonToMap(json);
		return map == null ? null : map.get(key);
	}
}
