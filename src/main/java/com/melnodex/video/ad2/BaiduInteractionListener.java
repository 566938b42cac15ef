/*
 * Receives interaction events for a registered ad view on behalf of its BaiduAdItem. Every
 * callback has an empty body, so clicks, exposures and status changes have no effect.
 */
package com.melnodex.video.ad2;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * 百度的广告交互事件
 */
class BaiduInteractionListener implements NativeResponse.AdInteractionListener {
    final BaiduAdItem owner;

    BaiduInteractionListener(BaiduAdItem owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onADExposed() {
    }

    @Override
    public void onADExposureFailed(int i) {
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onAdUnionClick() {
    }
}
