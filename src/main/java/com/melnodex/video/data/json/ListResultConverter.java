/*
 * Reads and writes a PlayList as list, parent and hasMore through the shared CommonBeanConverter,
 * so entries are parsed with whatever baseUrl that instance holds at the time. toJsonObject
 * produces the same keys that parseListResult reads.
 */
package com.melnodex.video.data.json;

import com.melnodex.core.utils.JsonUtils;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayList;

import org.json.JSONException;
import org.json.JSONObject;

public enum ListResultConverter implements JsonConverter<PlayList> {
    /**
     * Single enum constant that serves as the converter instance.
     */
    Ins;

    @Override
    public JSONObject toJson(PlayList item) {
        return this.toJsonObject(item);
    }

    @Override
    public PlayList fromJson(JSONObject obj) throws JSONException {
        return this.parseListResult(obj);
    }

    public PlayList parseListResult(JSONObject obj) throws JSONException {
        // Without a list key the result is null, even when parent and hasMore are present.
        if (obj != null && obj.has("list")) {
            CommonBean parent = CommonBeanConverter.getInstance().parseBean(
                    JsonUtils.getObject(obj, "parent"));
            BeanList<CommonBean> beanList = JsonListUtils.parseField(obj, "list", CommonBeanConverter.getInstance());
            // A missing hasMore defaults to true.
            boolean hasMore = JsonUtils.getBoolean(obj, "hasMore", true);
            PlayList playList = new PlayList(parent, beanList, 0);
            playList.setHasMore(hasMore);
            return playList;
        }
        return null;
    }

    /**
     * The PlayList's own items go under list through JsonListUtils.toJsonList; parent is added
     * only when current is set.
     */
    public JSONObject toJsonObject(PlayList playList) {
        if (playList == null) return null;
        JSONObject obj = JsonListUtils.toJsonList(playList,
                CommonBeanConverter.getInstance());
        try {
            if(playList.current != null) {
                obj.put("parent", CommonBeanConverter.getInstance().toJsonObject(playList.current));
            }
            obj.put("hasMore", playList.hasMore());
        } catch (JSONException e) {

        }
        return obj;
    }
}
