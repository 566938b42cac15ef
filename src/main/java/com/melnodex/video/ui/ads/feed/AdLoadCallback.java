/*
 * Turns a loaded ad item into a displayed native ad for its NativeAdController. It first tears
 * down any previous GDT ad, then wires click and show reporting for the item's platform. Finally
 * it lets the renderer bind the content and notifies the controller's shown listener. The platform
 * is recorded on the controller, which later forces immediate loads when it is GDT.
 */
package com.melnodex.video.ui.ads.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;
import com.melnodex.video.ad2.BaiduAdItem;
import com.melnodex.video.ad2.GdtAdItem;
import com.melnodex.video.ad2.TTAdItem;
import com.melnodex.video.data.AdPlatform;

import java.util.ArrayList;
import java.util.List;

class AdLoadCallback implements AdLoadListener {
    final NativeAdController controller;

    AdLoadCallback(NativeAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoaded(AdItem data) {
        // Results that arrive after the activity is gone or finishing are dropped, so no views are
        // touched.
        if (data == null || controller.activity == null || controller.activity.isFinishing()) {
            return;
        }
        final View adView = controller.viewHelper.getAdView(data);

        // Runs for every platform, so a GDT ad from an earlier refresh is destroyed before any
        // replacement is bound.
        controller.destroyGdtAd();
        if (data instanceof GdtAdItem) {
            controller.platform = AdPlatform.GDT;
            controller.gdtAdData = NativeAdBinder.bindNativeAd(controller.activity, data, adView,
                    controller.getPosId(AdPlatform.GDT), NativeAdController.TAG,
                    controller.viewHelper, controller.viewHelper.getMediaView(data));
            // Clears the once-only guard so the newly bound GDT data can itself be destroyed on
            // the next load.
            controller.destroyed = false;
        } else if (data instanceof TTAdItem) {
            controller.platform = AdPlatform.TOUTIAO;
            // The whole ad view serves as both the click target and the creative target.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(adView);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(adView);
            TTFeedAd ttAdData = ((TTAdItem) data).getFeedAd();
            ttAdData.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews,
                    new TtInteractionListener(this, data));
            // 4: 下载类广告
            if (ttAdData.getInteractionType() == 4
                    && controller.activity instanceof Activity) {
                ttAdData.setActivityForDownloadApp(controller.activity);
            }
            // Only the Toutiao and Baidu branches report success here; GDT exposure is reported by
            // GdtEventListener.
            UmengHelper.reportEventWithParam(controller.getPosId(AdPlatform.TOUTIAO), data.getLabel(), "suc");
        } else if (data instanceof BaiduAdItem) {
            controller.platform = AdPlatform.BAIDU;
            adView.setOnClickListener(new BaiduClickListener(this, data, adView));
            Logger.debug(NativeAdController.TAG, "baidu 显示");
            data.reportShow(adView, PlayerControllerFactory.getInstance().getPlayerPosition());
            UmengHelper.reportEventWithParam(controller.getPosId(AdPlatform.BAIDU), data.getLabel(), "suc");
        }
        // Also reached for item types that match no branch, which are then rendered without any
        // platform wiring.
        controller.viewHelper.bindAd(data);
        if (controller.layoutListener != null) {
            controller.layoutListener.onAdShown();
        }
    }

    @Override
    public void onFail(int failCode) {
    }
}
