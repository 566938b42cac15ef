/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.AdViewListener (not served).
 */
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdClose(JSONObject info);

    void onAdShow(JSONObject info);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdReady(AdView adView);
}
