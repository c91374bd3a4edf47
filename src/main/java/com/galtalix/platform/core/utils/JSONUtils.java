/*
 * Wraps org.json so callers handle no checked exceptions: parse failures become
 * IllegalArgumentException carrying the rejected text, and reads accept a null object.
 */
package com.galtalix.platform.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json without checked exceptions. Text that does not parse throws IllegalArgumentException;
 * reads of a missing key give null or 0.
 */
public class JSONUtils {

	public static JSONObject build(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a JSON object : " + json, e);
		}
	}

	public static JSONArray buildArray(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a JSON array : " + json, e);
		}
	}

	public static void put(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			// A rejected put, such as a NaN number, leaves the object unchanged and the caller is
			// not told.
			e.printStackTrace();
		}
	}

	public static String getString(JSONObject object, String key) {
		if (object == null || object.isNull(key)) {
			return null;
		}
		// A missing key and a JSON null both give null; any other value comes back as text, so a
		// stored number 5 gives "5".
		return object.optString(key);
	}

	public static int getInt(JSONObject object, String key) {
		return object == null ? 0 : object.optInt(key);
	}
}
