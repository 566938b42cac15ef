/*
 * Copies the top-level entries of a JSON object into an Android Bundle, keeping int, double and
 * boolean values typed and storing every other value as its string form.
 */
package com.melnodex.video.data.json;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonBundle {

    /**
     * 把json对象转换为Bundle对象
     */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null || json.keys() == null)
            return bundle;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = json.get(key);
                if (value == null)
                    continue;
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    // Long values, nested objects and arrays land here, so they arrive as text; a
                    // nested object, for example, becomes its JSON string.
                    bundle.putString(key, value.toString());
                }
            } catch (Exception e) {
                continue;
            }
        }
        return bundle;
    }

}
