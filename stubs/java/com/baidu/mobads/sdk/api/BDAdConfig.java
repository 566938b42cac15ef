/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.BDAdConfig (not served): there is no
 * SDK to start, so the settings are dropped.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    public void init() {
    }

    public static class Builder {

        public Builder setAppName(String appName) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
