/*
 * Wraps a NativeUnifiedADData ad, forwarding image, icon, title and app-type queries to it. A TTL
 * of 30 feeds the base time-based expiry. The show and click hooks do nothing, and no logo URL is
 * supplied.
 */
package com.melnodex.video.ad2;

import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtAdItem extends AdItem {
    private static final int DEFAULT_TTL = 30; // 默认广告有效时间
    private NativeUnifiedADData nativeAd;

    /**
     * Returns the wrapped SDK object itself.
     */
    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    public GdtAdItem(NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    protected void onShow(View view) {
    }

    @Override
    protected void onClick(View view) {
    }


    @Override
    public String getImageUrl() {
        return nativeAd.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    /**
     * This result drives AdLoader.isUsable, which drops app ads when allowAppAds is off.
     */
    @Override
    public boolean isAppAd() {
        return nativeAd.isAppAd();
    }

    @Override
    public String getSourceName() {
        return "gdt";
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    protected int getTtl() {
        return DEFAULT_TTL;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }
}
