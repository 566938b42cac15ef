/*
 * Click handler for the right native image. Each tap sends a right-side onClick analytics event
 * tagged with the owning listener's position id. It then reports the click on the ad item together
 * with the current player position, using the same image the impression was reported against.
 */
package com.melnodex.video.ui.ad;

import android.view.View;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.video.ad2.AdItem;

import android.widget.ImageView;

class RightNativeClickListener implements View.OnClickListener {
    final AdBannerView.RightNativeAdListener outer;
    final AdItem nativeAd;
    final ImageView rightImage;

    RightNativeClickListener(AdBannerView.RightNativeAdListener listener, AdItem nativeAd, ImageView image) {
        outer = listener;
        this.nativeAd = nativeAd;
        rightImage = image;
    }

    @Override
    public void onClick(View view) {
        UmengHelper.reportEventWithParam("baidu_video_native_right", outer.posId, "onClick");
        nativeAd.reportClick(rightImage, PlayerControllerFactory.getInstance().getPlayerPosition());
    }
}
