/*
 * Reads one page whose paging flags sit on the object itself and whose items are in the named
 * array field, returning a BeanList tagged with the page number and a has-more flag.
 */
package com.melnodex.video.data.json;

import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.common.callback.Callback;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.video.data.BeanList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析如 {@code {curpage: 1, hasmore: 1, list: [{...}, {...}, ...]}}  <br/>
 * 其中hasmore标记了是否有下一页，curpage为当前页。
 */
public class ObjectPageParser<T> implements PageParser<T> {

    @Override
    public BeanList<T> parsePage(JSONObject obj, String field,
                                 JsonConverter<T> converter, BeanFilter<T> filter,
                                 Callback<T> callback) {
        if (obj == null) return null;
        BeanList<T> result = new BeanList<T>();
        if (JsonUtils.getInt(obj, "hasmore", 0) == 1) {
            result.setHasMore(true); // 有更多内容
        } else {
            result.setHasMore(false);
        }
        result.setPage(JsonUtils.getInt(obj, "curpage", 1));

        JSONArray array = null;
        try {
            array = obj.getJSONArray(field);
        } catch (Exception e) {
        }
        // Unlike the array format, a missing list still returns the page with its paging flags and
        // no items.
        if (array == null) return result;
        // A failure partway through stops the loop but keeps the items already added, so a partial
        // page is returned.
        try {
            int size = array.length();
            // Items start at index 0, since the header lives on the object, not in the array.
            for (int i = 0; i < size; ++i) {
                JSONObject o = array.getJSONObject(i);
                T value = converter.fromJson(o);
                if (value == null) continue;
                if (filter == null || filter.matches(value)) {
                    if(callback != null) {
                        value = callback.onResult(value, null);
                    }
                    result.add(value);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
