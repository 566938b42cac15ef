/*
 * Shows a Baidu banner: load builds an AdView for the position and app SID, attaches a
 * BannerAdListener that reports events and forwards display to the shown listener, and appends the
 * view to the given container.
 */
package com.melnodex.video.ui.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;

/**
 * 广告条广告
 */
public class BannerAd implements AdController {

    static final String TAG = "h";
    String posId;
    protected Context context;
    AdShownListener listener;
    protected ViewGroup container;
    private String appSid;
    private AdView adView;

    public BannerAd(Context context, String appSid, String posId, AdShownListener l,
            ViewGroup container) {
        this.context = context;
        this.listener = l;
        this.container = container;
        this.appSid = appSid;
        this.posId = posId;

    }

    @Override
    public void load(boolean exp) {
        // 以下代码，配置banner条。
        adView = new AdView(context, posId);
        adView.setAppSid(appSid);
        adView.setListener(new BannerAdListener(this));
        addToContainer(adView);
    }

    public void addToContainer(View view) {
        container.addView(view);
    }

    /**
     * Returns null until load has run at least once, because the view is only created there.
     */
    public AdView getAdView() {
        return adView;
    }


    /**
     * Picks the analytics event name; BannerAdListener always passes false.
     */
    protected String getPosName(boolean isExp) {
        return isExp ? "baidu_dex_video_banner_pos_new" : "baidu_video_banner_pos_new";
    }

    @Override
    public void destroy() {
    }
}
