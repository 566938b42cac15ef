/*
 * Reports every playback event of a GDT video ad to analytics under the position ID, using the
 * single-key form with no item label. NativeAdBinder's setupVideo attaches it only when the ad is
 * a video.
 */
package com.melnodex.video.ui.ads.feed;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

final class GdtVideoListener implements NativeADMediaListener {
    final String posId;

    GdtVideoListener(String posId) {
        this.posId = posId;
    }

    @Override
    public void onVideoInit() {
        UmengHelper.reportEvent(posId, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        UmengHelper.reportEvent(posId, "onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        UmengHelper.reportEvent(posId, "onVideoReady");
    }

    @Override
    public void onVideoLoaded(int i) {
        // The value is folded into the event name, so each distinct value yields its own event
        // string; for example, 3000 produces "onVideoLoaded: 3000".
        UmengHelper.reportEvent(posId, "onVideoLoaded: " + i);
    }

    @Override
    public void onVideoStart() {
        UmengHelper.reportEvent(posId, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        UmengHelper.reportEvent(posId, "onVideoPause");
    }

    @Override
    public void onVideoResume() {
        UmengHelper.reportEvent(posId, "onVideoResume");
    }

    @Override
    public void onVideoCompleted() {
        UmengHelper.reportEvent(posId, "onVideoCompleted");
    }

    @Override
    public void onVideoError(AdError adError) {
        // Only the error code is appended; the error message is not reported.
        UmengHelper.reportEvent(posId, "onVideoError:" + adError.getErrorCode());
    }

    @Override
    public void onVideoStop() {
        UmengHelper.reportEvent(posId, "onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        UmengHelper.reportEvent(posId, "onVideoClicked");
    }
}
