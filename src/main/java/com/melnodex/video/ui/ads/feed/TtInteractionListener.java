/*
 * Reports Toutiao native ad clicks, creative-button clicks and displays to analytics with the item
 * label and an action name. It logs the ad title whenever the SDK passes an ad. AdLoadCallback
 * registers one per loaded Toutiao ad.
 */
package com.melnodex.video.ui.ads.feed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.data.AdPlatform;

class TtInteractionListener implements TTNativeAd.AdInteractionListener {
    final AdLoadCallback callback;
    final AdItem adData;

    TtInteractionListener(AdLoadCallback callback, AdItem data) {
        this.callback = callback;
        this.adData = data;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            Logger.debug(NativeAdController.TAG, "tt广告" + ad.getTitle() + "被点击");
        }
        // The position ID is looked up through the controller at event time, so it reflects the
        // renderer's clickability then rather than at registration.
        UmengHelper.reportEventWithParam(callback.controller.getPosId(AdPlatform.TOUTIAO), adData.getLabel(), "onAdClicked");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            Logger.debug(NativeAdController.TAG, "tt广告" + ad.getTitle() + "被创意按钮被点击");
        }
        UmengHelper.reportEventWithParam(callback.controller.getPosId(AdPlatform.TOUTIAO), adData.getLabel(), "onAdCreativeClick");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) {
            Logger.debug(NativeAdController.TAG, "tt广告" + ad.getTitle() + "展示");
        }
        UmengHelper.reportEventWithParam(callback.controller.getPosId(AdPlatform.TOUTIAO), adData.getLabel(), "onAdShow");
    }
}
