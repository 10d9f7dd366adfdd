/*
 * Null-tolerant reads and writes on org.json objects: a missing object or key gives null or 0, and
 * a failed put is printed and dropped.
 */
package com.medutilities;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON 读写，对象为空或没有该键时不抛异常。 */
public class JsonUtils {

	/** The value as text, or null when the object or key is missing. */
	public static String getStr(JSONObject json, String key) {
		// isNull also catches an explicit JSON null, and numbers come back as their text, so 12.5
		// reads as "12.5".
		return json == null || json.isNull(key) ? null : json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json == null ? 0 : json.optInt(key);
	}

	public static JSONObject getJson(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static void put(JSONObject json, String key, Object value) {
		try {
			if (json != null) {
				// A null value removes the key instead of storing it, so a null argument leaves
				// the field absent.
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
