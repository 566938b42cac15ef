/*
 * Handles the result of loading the VideoSplashAdView ad image. Success swaps the loading
 * animation for the ad layout and reports "img_suc". Failure only logs the ad's title and reports
 * "img_fail", leaving the views unchanged. Start and cancel events are ignored.
 */
package com.melnodex.video.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.image.ImageLoadListener;

class VideoImageLoadListener extends ImageLoadListener {

    final VideoSplashAdView adView;
    final AdItem adData;

    VideoImageLoadListener(VideoSplashAdView view, AdItem item) {
        adView = view;
        adData = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger.info("ImageLoader", adData.getTitle() + "  load failed:");
        UmengHelper.reportEvent("video_before_ad_event", "img_fail");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        adView.setLoadingVisible(false);
        // VideoSplashAdView itself never makes the ad layout visible, so the ad appears only once
        // its image has loaded.
        adView.setAdLayoutVisible(true);
        UmengHelper.reportEvent("video_before_ad_event", "img_suc");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
