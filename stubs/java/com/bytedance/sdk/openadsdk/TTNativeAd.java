/*
 * Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.TTNativeAd (not served): one plain ad
 * made from the slot id, with a title and a picture on the stand-in content server (host from the
 * system property content.host, as the app's ApiUrl reads it). Registering views reports the show,
 * and taps report clicks. No network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    private final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Pangle ad for slot " + codeId;
    }

    public String getSource() {
        return "stand-in";
    }

    /**
     * 3: one large picture.
     */
    public int getImageMode() {
        return 3;
    }

    /**
     * 3: opens a landing page (4 would be an app download).
     */
    public int getInteractionType() {
        return 3;
    }

    public TTImage getIcon() {
        return new TTImage(imageUrl());
    }

    public List<TTImage> getImageList() {
        List<TTImage> list = new ArrayList<>();
        list.add(new TTImage(imageUrl()));
        return list;
    }

    /**
     * The stand-in has no logo picture.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdClicked(view, TTNativeAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (clickViews != null && clickViews.contains(v)) {
                    continue;
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdCreativeClick(view, TTNativeAd.this);
                    }
                });
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    private String imageUrl() {
        return "http://" + System.getProperty("content.host", "api.example") + "/pic/p3.png";
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
