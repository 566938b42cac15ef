/*
 * Receives the event callbacks of one native ad and turns each one into a debug log line under
 * VSplashAdView.TAG. Each callback also sends a report through UmengHelper, keyed by the view's
 * source name, with the callback's name as the value. No callback changes the view or the ad.
 */
package com.melnodex.video.ui.view;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;

class GdtAdEventListener implements NativeADEventListener {

    final VSplashAdView adView;
    final NativeUnifiedADData adData;

    GdtAdEventListener(VSplashAdView view, NativeUnifiedADData data) {
        adView = view;
        adData = data;
    }

    @Override
    public void onADExposed() {
        Logger.debug(VSplashAdView.TAG, "onADExposed: ");
        UmengHelper.reportEvent(adView.getSourceName(), "onADExposed");
    }

    @Override
    public void onADClicked() {
        Logger.debug(VSplashAdView.TAG, "onADClicked: " + " clickUrl: " + (String) NativeUnifiedADData.ext.get("clickUrl"));
        UmengHelper.reportEvent(adView.getSourceName(), "onADClicked");
    }

    @Override
    public void onADError(AdError error) {
        // Only the callback name is reported; the error code and message go to the debug log
        // alone.
        Logger.debug(VSplashAdView.TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
        UmengHelper.reportEvent(adView.getSourceName(), "onADError");
    }

    @Override
    public void onADStatusChanged() {
        Logger.debug(VSplashAdView.TAG, "onADStatusChanged: ");
        UmengHelper.reportEvent(adView.getSourceName(), "onADStatusChanged");
    }
}
