/*
 * Converts between CommonBean and flat JSON item objects, joining relative URLs with a base URL
 * when reading. One shared instance serves every caller, and forBaseUrl changes its baseUrl for
 * all of them, so parsing uses whichever base URL was set last. parseBean maps keys to fields with
 * defaults, resolves fallbacks for the play URL, image, child count and search key, and decodes
 * the nested plist with Gson. toJsonObject writes most of those keys back so the output can be
 * parsed again.
 */
package com.melnodex.video.data.json;

import android.text.TextUtils;

import com.melnodex.core.utils.JsonUtils;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.data.GsonHolder;
import com.melnodex.child.storyhd.data.UrlUtils;
import com.melnodex.child.storyhd.data.gson.VideoInfo;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBeanConverter implements JsonConverter<CommonBean> {

    /**
     * Created eagerly and never replaced; getInstance and forBaseUrl both return it.
     */
    private static CommonBeanConverter instance = new CommonBeanConverter();

    /**
     * Prefix passed to UrlUtils.joinUrl in parseBean; null until setBaseUrl or forBaseUrl is
     * called.
     */
    private String baseUrl;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public JSONObject toJson(CommonBean item) {
        return this.toJsonObject(item);
    }

    public CommonBean fromJson(JSONObject obj) throws JSONException {
        return this.parseBean(obj);
    }

    /**
     * Returns null for a null object; otherwise each missing key takes the default given to
     * JsonUtils, so a bean is built even from an empty object. JSONException can still escape from
     * the searchkey and hasseq reads below.
     */
    public CommonBean parseBean(JSONObject obj) throws JSONException {
        if (obj == null)
            return null;
        CommonBean bean = new CommonBean();
        bean.title = JsonUtils.getString(obj, "name", "");
        String weburl = JsonUtils.getString(obj, "url", "");
        // The raw url is joined with baseUrl before the emptiness test, and downurl is tried only
        // when that joined result is empty.
        weburl = UrlUtils.joinUrl(baseUrl, weburl);
        if (TextUtils.isEmpty(weburl)) {
            // 若无url，使用downurl
            weburl = JsonUtils.getString(obj, "downurl", "");
            weburl = UrlUtils.joinUrl(baseUrl, weburl);
        }
        bean.setUrl(weburl);
        bean.tableId = JsonUtils.getInt(obj, "id", 0);
        bean.timestamp = JsonUtils.getInt(obj, "uid", 0);
        bean.summary = JsonUtils.getString(obj, "uname", "");
        bean.thumbnail = JsonUtils.getString(obj, "uavatar", "");
        bean.rating = JsonUtils.getInt(obj, "child", 0);
        bean.method = JsonUtils.getInt(obj, "method", 0);
        bean.count = JsonUtils.getInt(obj, "playcnt", 10);
        bean.episodeCount = JsonUtils.getInt(obj, "duration", 0);
        bean.subtitle = (JsonUtils.getString(obj, "artist", ""));
        bean.album = JsonUtils.getString(obj, "album", "");
        bean.likeCount = JsonUtils.getInt(obj, "ismusic", 0);
        bean.commentCount = JsonUtils.getInt(obj, "cateid", 0);
        bean.shareCount = JsonUtils.getInt(obj, "filesize", 0);
        bean.region = JsonUtils.getString(obj, "score", "0");
        bean.artist = JsonUtils.getString(obj, "ctime", "");
        bean.childNum = JsonUtils.getInt(obj, "tracks", 0);
        // Zero from tracks, whether missing or explicit, falls through to total; for example
        // tracks 0 and total 12 give childNum 12.
        if (bean.childNum == 0) {
            bean.childNum = JsonUtils.getInt(obj, "total", 0);
        }
        bean.imageUrl = UrlUtils.joinUrl(baseUrl, JsonUtils.getString(obj, "pic", ""));
        if (TextUtils.isEmpty(bean.imageUrl)) {
            // 若无pic，使用cdnpic
            bean.imageUrl = UrlUtils.joinUrl(baseUrl,
                    JsonUtils.getString(obj, "cdnpic", ""));
        }
        bean.extraTitle = JsonUtils.getString(obj, "adsrc", "");
        bean.isLive = (JsonUtils.getInt(obj, "clickonce", 0) > 0);
        bean.webUrl = UrlUtils.joinUrl(baseUrl,
                JsonUtils.getString(obj, "weburl", ""));
        bean.width = (JsonUtils.getInt(obj, "price", 0));
        bean.height = (JsonUtils.getInt(obj, "originalprice", 0));
        bean.bitrate = (JsonUtils.getInt(obj, "sales", 0));
        bean.encoding = (JsonUtils.getString(obj, "fixed", ""));

        bean.coverUrl = JsonUtils.getString(obj, "package_name", "");
        // A non-empty game_url replaces whichever of url or downurl was chosen above.
        String game_url = UrlUtils.joinUrl(baseUrl,
                JsonUtils.getString(obj, "game_url", ""));
        if (!StringUtils.isEmpty(game_url)) {
            bean.setUrl(game_url);
        }

        bean.bannerUrl = JsonUtils.getString(obj, "desc", "");
        bean.version = JsonUtils.getInt(obj, "ver", 0);
        bean.startTime = JsonUtils.getInt(obj, "viewstyle", 1);
        bean.endTime = JsonUtils.getInt(obj, "opentype", 1);
        bean.isVip = (JsonUtils.getInt(obj, "isvip", 0) > 0);
        bean.resType = VideoSource.fromLabel(JsonUtils.getString(obj, "restype", "melnodex"));
        // Checked after game_url, so for Youku items playkey overrides every earlier URL; without
        // playkey, getPlayUrl() is passed back as the value.
        if (VideoSource.Youku.equals(bean.resType)) {
            // 优酷视频时
            bean.setUrl(JsonUtils.getString(obj, "playkey", bean.getPlayUrl()));
        }

        bean.isLeafCategory = (JsonUtils.getInt(obj, "isLeaf", 0) == 1);
        bean.iconUrl = JsonUtils.getString(obj, "tvYear", "");
        bean.shareUrl = JsonUtils.getString(obj, "area", "");
        bean.extraInfo = JsonUtils.getString(obj, "lang", "");
        bean.lang = JsonUtils.getString(obj, "contentType", "");
        // A missing isend counts as true, because the default 1 is greater than 0.
        bean.isHd = JsonUtils.getInt(obj, "isend", 1) > 0;
        bean.isMarked = JsonUtils.getInt(obj, "isnew", 0) > 0;
        // searchkey缺失时依次使用hasseq、name
        if (obj.has("searchkey")) {
            bean.searchKey = obj.getString("searchkey");
        } else if (obj.has("hasseq")) {
            // hasseq is read as an int and turned into text, so 3 becomes "3"; a non-numeric
            // hasseq throws out of parseBean.
            bean.searchKey = "" + obj.getInt("hasseq");
        } else {
            bean.searchKey = bean.title;
        }
        bean.banList = JsonUtils.getInt(obj, "banlist", 0);
        bean.origin = JsonUtils.getInt(obj, "ori", 0);
        bean.groupType = JsonUtils.getInt(obj, "gtype", 0);
        bean.extraFlag = JsonUtils.getInt(obj, "pid", 0);
        bean.tagline = UrlUtils.joinUrl(baseUrl, JsonUtils
                        .getString(obj, "snapshot", ""));

        // Any failure while decoding plist is swallowed, leaving playList with whatever value it
        // held when the failure happened.
        try {
            // Gson decodes the array's JSON text into VideoInfo objects using the generic list
            // type captured by VideoInfoListType.
            JSONArray array = JsonUtils.getArray(obj, "plist");
            if (array != null) {
                String listStr = array.toString();
                bean.playList = (ArrayList<VideoInfo>) GsonHolder.getInstance().fromJson(listStr, new VideoInfoListType(this).getType());

                if (bean.playList != null && bean.playList.size() > 0) {
                    // Each entry's URL is joined with baseUrl, the same way as the bean's own
                    // URLs.
                    for (VideoInfo info : bean.playList) {
                        info.setUrl(UrlUtils.joinUrl(baseUrl, info.getUrl()));
                    }
                }
            }

        } catch (Exception ex) {

        }
        // Orders the play list by VideoInfo's natural ordering, whatever order plist arrived in.
        Collections.sort(bean.playList);
        return bean;
    }

    
    /**
     * Writes the bean under the keys parseBean reads. The play URL goes out as both downurl and
     * game_url, and parseBean lets a non-empty game_url override url and downurl. childNum goes
     * out as total, which parseBean reads when tracks is zero or absent. artist, isHd, isMarked
     * and extraFlag get no key, so they come back as parseBean's defaults.
     */
    public JSONObject toJsonObject(CommonBean bean) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", bean.title);
        map.put("downurl", bean.getPlayUrl());
        map.put("id", bean.tableId);
        map.put("child", bean.rating);
        map.put("method", bean.method);
        map.put("playcnt", bean.count);
        map.put("duration", bean.episodeCount);
        map.put("artist", bean.subtitle);
        map.put("album", bean.album);
        map.put("ismusic", bean.likeCount);
        map.put("cateid", bean.commentCount);
        map.put("filesize", bean.shareCount);
        map.put("score", bean.region);
        map.put("total", bean.childNum);
        map.put("pic", bean.imageUrl);
        map.put("adsrc", bean.extraTitle);
        map.put("clickonce", bean.isLive ? 1 : 0);
        map.put("weburl", bean.webUrl);
        map.put("price", bean.width);
        map.put("originalprice", bean.height);
        map.put("sales", bean.bitrate);
        map.put("fixed", bean.encoding);

        map.put("viewstyle", bean.startTime);
        map.put("opentype", bean.endTime);
        map.put("package_name", bean.coverUrl);
        map.put("game_url", bean.getPlayUrl());
        map.put("desc", bean.bannerUrl);
        map.put("ver", bean.version);
        map.put("searchkey", bean.searchKey);

        // A null resType is written as "melnodex", the same default parseBean uses.
        map.put("restype", bean.resType == null ? "melnodex" : bean.resType.getLabel());
        
        map.put("isLeaf", bean.isLeafCategory ? 1 : 0);
        map.put("tvYear", bean.iconUrl);
        map.put("area", bean.shareUrl);
        map.put("lang", bean.extraInfo);
        map.put("contentType", bean.lang);
        map.put("isvip", bean.isVip ? 1 : 0);
        map.put("uid", bean.timestamp);
        map.put("uname", bean.summary);
        map.put("uavatar", bean.thumbnail);
        
        map.put("banlist", bean.banList);
        map.put("ori", bean.origin);
        map.put("gtype", bean.groupType);
        map.put("snapshot", bean.tagline);

        JSONObject obj = new JSONObject(map);
        JSONArray jsonArray = new JSONArray();
        // plist is always written, as an empty array when playList is null.
        if(bean.playList != null) {
            for (VideoInfo info : bean.playList) {
                jsonArray.put(info.toJSONObject());
            }
        }
        try {
            obj.put("plist", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static CommonBeanConverter getInstance() {
        return instance;
    }

    /**
     * Sets baseUrl on the shared instance, so it also changes what every earlier getInstance
     * caller parses with.
     */
    public static CommonBeanConverter forBaseUrl(String baseUrl) {
        instance.setBaseUrl(baseUrl);
        return instance;
    }
}
