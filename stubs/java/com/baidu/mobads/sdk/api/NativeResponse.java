/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.NativeResponse (not served): one plain
 * ad made from the request's slot id, with a title and a picture on the stand-in content server
 * (host from the system property content.host, as the app's ApiUrl reads it). No network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class NativeResponse {
    private final String posId;
    private final String imageUrl;
    private AdInteractionListener listener;

    NativeResponse(String posId) {
        this.posId = posId;
        this.imageUrl = "http://" + System.getProperty("content.host", "api.example") + "/pic/p1.png";
    }

    public String getTitle() {
        return "Ad " + posId;
    }

    public String getDesc() {
        return "Baidu ad for slot " + posId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    public boolean isAdAvailable(Context context) {
        return true;
    }

    /**
     * Reports the exposure at once; handleClick later reports the click to the same listener.
     */
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onADExposed();
        }
    }

    public void handleClick(View view, boolean confirm) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
