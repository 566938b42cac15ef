/*
 * Reports video playback callbacks of a feed ad to UmengHelper under the fixed key
 * "vsplash_tt_video", with one value per callback name.
 */
package com.melnodex.video.ui.view;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import com.melnodex.child.storyhd.ads.UmengHelper;

class TtVideoListener implements TTFeedAd.VideoAdListener {

    final VSplashAdView adView;

    TtVideoListener(VSplashAdView view) {
        adView = view;
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {
        UmengHelper.reportEvent("vsplash_tt_video", "onVideoLoad");
    }

    @Override
    public void onVideoError(int i, int i1) {
        // Of the two int arguments only the second is appended to the reported value; the first is
        // dropped.
        UmengHelper.reportEvent("vsplash_tt_video", "onVideoError: " + i1);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        UmengHelper.reportEvent("vsplash_tt_video", "onVideoAdStartPlay");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
        UmengHelper.reportEvent("vsplash_tt_video", "onVideoAdPaused");
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        UmengHelper.reportEvent("vsplash_tt_video", "onVideoAdContinuePlay");
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
        UmengHelper.reportEvent("vsplash_tt_video", "onVideoAdComplete");
    }
}
