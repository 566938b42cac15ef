/*
 * Click handler for the left native image. Each tap sends a left-side onClick analytics event
 * tagged with the owning listener's position id. It then reports the click on the ad item together
 * with the current player position, using the same image the impression was reported against.
 */
package com.melnodex.video.ui.ad;

import android.view.View;
import android.widget.ImageView;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.video.ad2.AdItem;

class LeftNativeClickListener implements View.OnClickListener {
    final AdBannerView.LeftNativeAdListener outer;
    final AdItem nativeAd;
    final ImageView leftImage;

    LeftNativeClickListener(AdBannerView.LeftNativeAdListener listener, AdItem nativeAd, ImageView v) {
        this.outer = listener;
        this.nativeAd = nativeAd;
        this.leftImage = v;
    }

    @Override
    public void onClick(View view) {
        UmengHelper.reportEventWithParam("baidu_video_native_left", outer.posId, "onClick");
        nativeAd.reportClick(leftImage, PlayerControllerFactory.getInstance().getPlayerPosition());
    }
}
