/*
 * Converts JSON arrays into filtered BeanLists through a JsonConverter, and wraps a BeanList back
 * into an object under the key "list". Reading never returns null: a null or missing array gives
 * an empty list.
 */
package com.melnodex.video.data.json;

import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.video.data.BeanList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListUtils {

    
    public static <T, V extends JsonConverter<T>> BeanList<T> parseList(JSONArray array, final V converter, BeanFilter<T> filter) {
        BeanList<T> result = new BeanList<T>();
        if(array != null) {
            for (int i = 0; i < array.length(); ++i) {
                // The try covers one element at a time, so an item that is not an object or fails
                // to convert is skipped while the rest still load.
                try {
                    JSONObject obj = array.getJSONObject(i);
                    T value = converter.fromJson(obj);
                    if (value == null)
                        continue;
                    if (filter == null || filter.matches(value)) {
                        result.add(value);
                    }
                } catch (JSONException e) {
                    continue;
                }
            }
        }
        return result;
    }
    
    public static <T, V extends JsonConverter<T>> BeanList<T> parseField(JSONObject obj, String field, final V converter, BeanFilter<T> filter) {
        JSONArray array = null;
        try {
            // obj must be non-null; a missing or non-array field leaves array null, which
            // parseList turns into an empty list.
            array = obj.getJSONArray(field);
        } catch (JSONException e) {
        }
        return parseList(array, converter, filter);
    }
    
    public static <T, V extends JsonConverter<T>> BeanList<T> parseField(JSONObject obj, String field, final V converter) {
        return parseField(obj, field, converter, null);
    }
    
    /**
     * list must be non-null; items the converter maps to null are left out of the array.
     */
    public static <T, V extends JsonConverter<T>> JSONObject toJsonList(BeanList<T> list, V converter) {
        JSONArray array = new JSONArray();
        for (T item : list) {
            JSONObject obj = converter.toJson(item);
            if( obj != null) {
                array.put(obj);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
