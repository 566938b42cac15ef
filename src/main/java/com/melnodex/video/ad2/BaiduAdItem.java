/*
 * Wraps a NativeResponse ad whose expiry depends on view count and the SDK rather than on time. It
 * expires once its remaining views reach zero or isAdAvailable returns false. Each show decrements
 * the count and registers the view with a BaiduInteractionListener. Clicks are forwarded to
 * handleClick.
 */
package com.melnodex.video.ad2;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.melnodex.child.storyhd.App;

public class BaiduAdItem extends AdItem {
    private static final int DEFAULT_TTL = 30; // 默认广告有效时间
    private Object nativeAd;

    /*剩余展示次数*/
    private int remainingViews = 1000000;

    public BaiduAdItem(NativeResponse nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * A non-positive numViews keeps the default. With numViews 3, after three shows isExpired
     * returns true.
     */
    public BaiduAdItem(NativeResponse nativeAd, int numViews) {
        this.nativeAd = nativeAd;
        if (numViews > 0) {
            remainingViews = numViews;
        }
    }

    /**
     * Replaces the base time-based check entirely, so TTL is not consulted here.
     */
    @Override
    public boolean isExpired() {
        if (remainingViews <= 0) {
            return true;
        }
        return !((NativeResponse) nativeAd).isAdAvailable(App.getContext());
    }

    @Override
    public void onShow(View view) {
        // With one view allowed, this show drops the count to 0, and the pool discards the item on
        // its next expiry check.
        remainingViews--;
        ((NativeResponse) nativeAd).registerViewForInteraction(view, new BaiduInteractionListener(this));
    }

    @Override
    public void onClick(View view) {
        ((NativeResponse) nativeAd).handleClick(view, true);
    }

    @Override
    public String getImageUrl() {
        return ((NativeResponse) nativeAd).getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return ((NativeResponse) nativeAd).getIconUrl();
    }

    @Override
    public boolean isAppAd() {
        // Always false, so the allowAppAds filter never excludes these items.
        return false;
    }

    @Override
    public String getDesc() {
        return ((NativeResponse) nativeAd).getDesc();
    }

    @Override
    public String getSourceName() {
        return "baidu";
    }

    @Override
    public String getTitle() {
        return ((NativeResponse) nativeAd).getTitle();
    }

    @Override
    protected int getTtl() {
        return DEFAULT_TTL;
    }

    @Override
    public String getLogoUrl() {
        return ((NativeResponse) nativeAd).getBaiduLogoUrl();
    }
}
