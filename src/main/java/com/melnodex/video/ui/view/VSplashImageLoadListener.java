/*
 * Handles the result of loading a VSplashAdView ad image. Success starts the view's countdown
 * through showCountdown and reports "success". Failure logs the ad's title and reports "failed"
 * without starting any countdown. Start and cancel events are ignored.
 */
package com.melnodex.video.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.image.ImageLoadListener;

class VSplashImageLoadListener extends ImageLoadListener {

    final VSplashAdView adView;
    final AdItem adData;

    VSplashImageLoadListener(VSplashAdView view, AdItem item) {
        adView = view;
        adData = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Nothing besides the log and the report happens on failure, so the view keeps the state
        // it had before the load.
        Logger.info("ImageLoader", adData.getTitle() + "  load failed:");
        UmengHelper.reportEvent("video_before_ad_event", "failed");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        adView.showCountdown();
        UmengHelper.reportEvent("video_before_ad_event", "success");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
