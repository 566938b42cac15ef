/*
 * Receives Baidu banner callbacks for one BannerAd and logs each one. It reports each callback as
 * an analytics event keyed by the non-exposure position name, the ad's position ID and a short
 * action tag. Only a displayed ad reaches the owner's AdShownListener, and only when one was
 * supplied.
 */
package com.melnodex.video.ui.ad;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

import org.json.JSONObject;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;

class BannerAdListener implements AdViewListener {
    final BannerAd bannerAd;

    BannerAdListener(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAdSwitch() {
        UmengHelper.reportEventWithParam(bannerAd.getPosName(false), bannerAd.posId, "adswitch");
        Logger.debug(BannerAd.TAG, "onAdSwitch");
    }

    @Override
    public void onAdClose(JSONObject arg0) {
        UmengHelper.reportEventWithParam(bannerAd.getPosName(false), bannerAd.posId, "adclose");
        Logger.debug(BannerAd.TAG, "onAdClose");
    }

    @Override
    public void onAdShow(JSONObject arg0) {
        UmengHelper.reportEventWithParam(bannerAd.getPosName(false), bannerAd.posId, "adshow");
        Logger.debug(BannerAd.TAG, "onAdShow");
        // The shown listener is optional; with a null one, display is only reported and logged.
        if (bannerAd.listener != null) {
            bannerAd.listener.onAdShown();
        }
    }

    @Override
    public void onAdFailed(String arg0) {
        UmengHelper.reportEventWithParam(bannerAd.getPosName(false), bannerAd.posId, "adfailed");
        // The failure reason goes to the log but not into the analytics event.
        Logger.debug(BannerAd.TAG, "onAdFailed  " + arg0);
    }

    @Override
    public void onAdClick(JSONObject arg0) {
        UmengHelper.reportEventWithParam(bannerAd.getPosName(false), bannerAd.posId, "adclick");
        Logger.debug(BannerAd.TAG, "onAdClick EVENT_BAIDU_VIDEO_BANNER");
    }

    @Override
    public void onAdReady(AdView arg0) {
        UmengHelper.reportEventWithParam(bannerAd.getPosName(false), bannerAd.posId, "adready");
        Logger.debug(BannerAd.TAG, "onAdReady");
    }
}
