/*
 * Reads one page from a JSON array whose first element holds the paging flags (hasmore must equal
 * exactly 1 to mean more pages) and whose later elements are the items. parsePage pulls that array
 * out of a named field and hands it to parseArrayPage.
 */
package com.melnodex.video.data.json;

import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.common.callback.Callback;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.video.data.BeanList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析如： <br/>
 * {@code [{curpage: 1, hasmore: 1}, {...}, ...]} <br/>
 * 其中第一个对象标记了是否有下一页及当前页。
 */
public class ArrayPageParser<T> implements PageParser<T> {

    public BeanList<T> parseArrayPage(JSONArray array,
            JsonConverter<T> converter, BeanFilter<T> filter,
            Callback<T> callback) {
        if (array == null) return null;
        BeanList<T> result = new BeanList<T>();
        try {
            // An empty array throws here, so the result is null rather than an empty page.
            JSONObject first = array.getJSONObject(0);
            if (JsonUtils.getInt(first, "hasmore", 0) == 1) {
                result.setHasMore(true);
            } else {
                result.setHasMore(false);
            }
            result.setPage(JsonUtils.getInt(first, "curpage", 1));

            int size = array.length();
            // Starts at 1 to skip the paging header at element 0.
            for (int i = 1; i < size; ++i) {
                JSONObject obj = array.getJSONObject(i);
                T value = converter.fromJson(obj);
                if (value == null) continue;
                if (filter == null || filter.matches(value)) {
                    if (callback != null) {
                        // The callback's return value replaces the converted item before it is
                        // added.
                        value = callback.onResult(value, null);
                    }
                    result.add(value);
                }
            }

        } catch (Exception e) {
            // One bad item anywhere in the array discards the whole page and returns null.
            return null;
        }
        return result;
    }

    @Override
    public BeanList<T> parsePage(JSONObject obj, String field,
                                 JsonConverter<T> converter, BeanFilter<T> filter,
                                 Callback<T> callback) {
        if(obj == null) return null;
        JSONArray array = null;
        try {
            // A missing or non-array field throws, leaving array null so null is returned.
            array = obj.getJSONArray(field);
        } catch (Exception e) {
        }
        if(array == null) return null;
        return parseArrayPage(array, converter, filter, callback);
    }

}
