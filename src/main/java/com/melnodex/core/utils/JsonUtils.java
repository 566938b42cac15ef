package com.melnodex.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads of a JSONObject field. The forms with a default give it when the object is null or the
 * field is missing or null, and never throw; the forms without one throw like JSONObject's.
 */
public class JsonUtils {

    private static boolean missing(JSONObject obj, String key) {
        return obj == null || key == null || !obj.has(key) || obj.isNull(key);
    }

    public static String getString(JSONObject obj, String key, String def) {
        return missing(obj, key) ? def : obj.optString(key, def);
    }

    public static String getString(JSONObject obj, String key) throws JSONException {
        return obj.getString(key);
    }

    public static String optString(JSONObject obj, String key, String def) {
        return getString(obj, key, def);
    }

    public static int getInt(JSONObject obj, String key, int def) {
        return missing(obj, key) ? def : obj.optInt(key, def);
    }

    public static int getInt(JSONObject obj, String key) throws JSONException {
        return obj.getInt(key);
    }

    public static long getLong(JSONObject obj, String key, long def) {
        return missing(obj, key) ? def : obj.optLong(key, def);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean def) {
        return missing(obj, key) ? def : obj.optBoolean(key, def);
    }

    public static JSONObject getObject(JSONObject obj, String key) {
        return missing(obj, key) ? null : obj.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return missing(obj, key) ? null : obj.optJSONArray(key);
    }

    public static JSONArray getArray(JSONObject obj, String key) {
        return getJSONArray(obj, key);
    }
}
