/*
 * Holds one set of ad flags, sizes, ids, a banner bean and an animation list; parse overwrites
 * them in place and plain getters read them. parse can be called again with a partial section. The
 * int flags become booleans by comparing with 1, and nativesrc is kept as a code and turned into
 * an AdPlatform only when it is read.
 */
package com.melnodex.child.storyhd.conf;

import com.melnodex.child.storyhd.data.GsonHolder;
import com.melnodex.child.storyhd.data.gson.AdBannerBean;
import com.melnodex.video.data.AdPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad settings of the video screens: the banner strip (left banner slot, right native slot) and the
 * Baidu feed slot. Filled from the "videoad" section of the server config; a key missing there
 * keeps its earlier value.
 */
public class VideoAdConfig {
    /**
     * Flags arrive as ints, and only exactly 1 counts as on, so an enable of 2 reads as off.
     */
    private int enable = 0;
    private int nativeEnable = 0;
    private int show = 0;
    private int bannerShow = 1;
    private int closeShow = 1;
    private int animMode = 1;
    private int bannerWidth = 0;
    private int bannerHeight = 0;
    private int position = 0;
    /**
     * Kept as the platform's int code so parse can take it straight from JSON; until a config sets
     * it, it holds Baidu's code.
     */
    private int nativeSrc = AdPlatform.BAIDU.getCode();
    private String nativePosId = "";
    private int nativeTimeskip = 0;
    private String appId = "";
    private String posId = "";
    private AdBannerBean banner;
    private List<Integer> bannerAnimList = new ArrayList<>();

    public void parse(JSONObject obj) {
        // optInt also accepts a numeric string, so "enable":"1" reads as 1. A key that is missing
        // or not a number falls back to the field's current value.
        enable = obj.optInt("enable", enable);
        nativeEnable = obj.optInt("nativeenable", nativeEnable);
        show = obj.optInt("show", show);
        bannerShow = obj.optInt("bannershow", bannerShow);
        closeShow = obj.optInt("closeshow", closeShow);
        animMode = obj.optInt("animmode", animMode);
        bannerWidth = obj.optInt("bannerwidth", bannerWidth);
        bannerHeight = obj.optInt("bannerheight", bannerHeight);
        position = obj.optInt("position", position);
        nativeSrc = obj.optInt("nativesrc", nativeSrc);
        nativePosId = obj.optString("nativepid", nativePosId);
        nativeTimeskip = obj.optInt("nativetimeskip", nativeTimeskip);
        appId = obj.optString("appid", appId);
        posId = obj.optString("pid", posId);
        JSONObject b = obj.optJSONObject("banner");
        if (b != null) {
            // A banner object replaces the whole bean through Gson. A missing or non-object banner
            // keeps the earlier bean, which stays null until one arrives.
            banner = GsonHolder.getInstance().fromJson(b.toString(), AdBannerBean.class);
        }
        JSONArray anims = obj.optJSONArray("banneranims");
        if (anims != null) {
            // A new list is built and swapped in, so a list handed out earlier is not changed.
            // optInt(i) turns a non-number entry into 0, so [1,"x",3] gives [1,0,3].
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < anims.length(); i++) {
                list.add(anims.optInt(i));
            }
            bannerAnimList = list;
        }
    }

    public boolean isEnabled() {
        return enable == 1;
    }

    public boolean isNativeEnabled() {
        return nativeEnable == 1;
    }

    public boolean isShowEnabled() {
        return show == 1;
    }

    public boolean isBannerShown() {
        return bannerShow == 1;
    }

    public boolean isCloseShown() {
        return closeShow == 1;
    }

    public int getAnimMode() {
        return animMode;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getPosition() {
        return position;
    }

    public AdPlatform getNativeSource() {
        return AdPlatform.fromCode(nativeSrc);
    }

    public String getNativePosId() {
        return nativePosId;
    }

    public int getNativeTimeskip() {
        return nativeTimeskip;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Null while the config has no banner section.
     */
    public AdBannerBean getBanner() {
        return banner;
    }

    /**
     * The banner section, or a default bean (no delay) while there is none.
     */
    public AdBannerBean getBannerConf() {
        // Without a banner section, each call returns a fresh default bean, so changes made to it
        // are not kept.
        return banner != null ? banner : new AdBannerBean();
    }

    public List<Integer> getBannerAnimList() {
        // The live list is returned, so a caller's edits stay until the next parse that has a
        // banneranims array.
        return bannerAnimList;
    }
}
