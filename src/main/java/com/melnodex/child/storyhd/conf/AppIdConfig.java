package com.melnodex.child.storyhd.conf;

import org.json.JSONObject;

/**
 * App ids of the ad networks, from the "appids" section of the server config. An empty id leaves
 * that network uninitialised.
 */
public class AppIdConfig {
    private String baiduAppId = "";
    private String gdtAppId = "";
    private String ttAppId = "";

    public void parse(JSONObject obj) {
        baiduAppId = obj.optString("baidu", baiduAppId);
        gdtAppId = obj.optString("gdt", gdtAppId);
        ttAppId = obj.optString("tt", ttAppId);
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getTtAppId() {
        return ttAppId;
    }
}
