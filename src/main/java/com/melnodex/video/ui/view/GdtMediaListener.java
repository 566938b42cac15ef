/*
 * Reports each playback callback of a native video ad to UmengHelper under the fixed key
 * "vsplash_gdt_video", with the callback's name as the value. No view state is touched, so these
 * reports are the listener's only effect.
 */
package com.melnodex.video.ui.view;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

import com.melnodex.child.storyhd.ads.UmengHelper;

class GdtMediaListener implements NativeADMediaListener {

    final VSplashAdView adView;

    GdtMediaListener(VSplashAdView view) {
        adView = view;
    }

    @Override
    public void onVideoInit() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoReady");
    }

    @Override
    public void onVideoLoaded(int i) {
        // The int argument is appended to the reported value, so each distinct number shows up as
        // its own event value rather than being grouped under "onVideoLoaded".
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoLoaded: " + i);
    }

    @Override
    public void onVideoStart() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoStart");
    }

    @Override
    public void onVideoPause() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoPause");
    }

    @Override
    public void onVideoResume() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoResume");
    }

    @Override
    public void onVideoCompleted() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoCompleted");
    }

    @Override
    public void onVideoError(AdError adError) {
        // Only the numeric error code is appended to the value; the error message is not reported.
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoError:" + adError.getErrorCode());
    }

    @Override
    public void onVideoStop() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        UmengHelper.reportEvent("vsplash_gdt_video","onVideoClicked");
    }
}
