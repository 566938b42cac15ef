package com.melnodex.child.storyhd.conf;

import org.json.JSONObject;

/**
 * Settings of the video play screen, from the "videoplay" section of the server config.
 */
public class VideoPlayConfig {
    private int enable = 0;

    public void parse(JSONObject obj) {
        enable = obj.optInt("enable", enable);
    }

    public int getEnable() {
        return enable;
    }
}
