/*
 * Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.TTAdNative (not served): each feed
 * load is answered on the main thread with one plain ad for the slot. No network.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> list = new ArrayList<>();
                list.add(new TTFeedAd(slot.getCodeId()));
                listener.onFeedAdLoad(list);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
