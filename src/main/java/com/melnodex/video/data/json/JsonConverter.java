/*
 * Two-way mapping between one value of type T and a JSONObject.
 */
package com.melnodex.video.data.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConverter<T> {

    JSONObject toJson(T item);
    
    T fromJson(JSONObject obj) throws JSONException;

}
