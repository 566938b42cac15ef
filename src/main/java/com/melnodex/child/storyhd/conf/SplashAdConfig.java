package com.melnodex.child.storyhd.conf;

import org.json.JSONObject;

/**
 * Settings of the start screen ad, from the "splash" section of the server config.
 */
public class SplashAdConfig {
    private int splashTimeskip = 0;

    public void parse(JSONObject obj) {
        splashTimeskip = obj.optInt("timeskip", splashTimeskip);
    }

    /**
     * Minutes after the first recorded server time before the splash ad may show; 0 means no delay.
     */
    public int getSplashTimeskip() {
        return splashTimeskip;
    }
}
