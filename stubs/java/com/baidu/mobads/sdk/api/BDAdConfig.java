/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.BDAdConfig (not served): keeps the
 * settings; there is no SDK to start.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private final String appName;
    private final Context context;

    private BDAdConfig(Builder builder, Context context) {
        this.appName = builder.appName;
        this.context = context;
    }

    public void init() {
    }

    public static class Builder {
        private String appName;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
