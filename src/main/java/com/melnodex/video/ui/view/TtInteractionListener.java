/*
 * Tracks clicks and impressions of a native ad. Each callback logs the ad's title when the SDK
 * passes a non-null ad. It then always sends a report through UmengHelper.reportEventWithParam,
 * keyed by the view's source name and carrying the AdItem's label and the callback's name.
 */
package com.melnodex.video.ui.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.ad2.AdItem;

class TtInteractionListener implements TTNativeAd.AdInteractionListener {

    final VSplashAdView adView;
    final AdItem adData;

    TtInteractionListener(VSplashAdView view, AdItem item) {
        adView = view;
        adData = item;
    }


    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        // The null check guards only the log line; the report below still runs when the ad is
        // null, so the counts do not depend on it.
        if (ttNativeAd != null) {
            Logger.info(VSplashAdView.TAG, "tt广告" + ttNativeAd.getTitle() + "被点击");
        }
        UmengHelper.reportEventWithParam(adView.getSourceName(), adData.getLabel(), "onAdClicked");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
            Logger.info(VSplashAdView.TAG, "tt广告" + ttNativeAd.getTitle() + "被创意按钮被点击");
        }
        UmengHelper.reportEventWithParam(adView.getSourceName(), adData.getLabel(), "onAdCreativeClick");
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
            Logger.info(VSplashAdView.TAG, "tt广告" + ttNativeAd.getTitle() + "展示");
        }
        UmengHelper.reportEventWithParam(adView.getSourceName(), adData.getLabel(), "onAdShow");
    }
}
