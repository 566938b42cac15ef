/*
 * Contract shared by the object and array page formats: parse the items under field into a
 * BeanList carrying paging state.
 */
package com.melnodex.video.data.json;

import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.common.callback.Callback;
import com.melnodex.video.data.BeanList;

import org.json.JSONObject;

public interface PageParser<T> {

    BeanList<T> parsePage(JSONObject obj, String field,
                          JsonConverter<T> converter, BeanFilter<T> filter,
                          Callback<T> callback);

}
