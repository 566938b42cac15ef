/*
 * Stand-in for the GDT SDK's com.qq.e.ads.nativ.NativeUnifiedADData (not served): one plain
 * picture ad made from the slot id, with a title and a picture on the stand-in content server (host
 * from the system property content.host, as the app's ApiUrl reads it). Binding reports the
 * exposure, and a tap on a click view reports a click. No network.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    /**
     * Extra data of the last click, such as "clickUrl".
     */
    public static final Map<String, Object> ext = new HashMap<>();

    private final String posId;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "Ad " + posId;
    }

    public String getImgUrl() {
        return "http://" + System.getProperty("content.host", "api.example") + "/pic/p2.png";
    }

    public String getIconUrl() {
        return getImgUrl();
    }

    public boolean isAppAd() {
        return false;
    }

    public String getECPMLevel() {
        return "";
    }

    /**
     * 1: a picture ad (2 would be a video ad).
     */
    public int getAdPatternType() {
        return 1;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * The exposure is reported after binding, once the caller has set its event listener.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ext.put("clickUrl", getImgUrl());
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    }
                });
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        if (listener != null) {
            listener.onVideoInit();
        }
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
