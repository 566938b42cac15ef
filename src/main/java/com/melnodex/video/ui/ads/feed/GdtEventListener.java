/*
 * Logs each GDT native ad event under the given tag. It also reports each event to analytics as
 * the position ID, the ad item's label and the event name. NativeAdBinder attaches it when a GDT
 * ad is bound to its view.
 */
package com.melnodex.video.ui.ads.feed;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.ad2.AdItem;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

final class GdtEventListener implements NativeADEventListener {
    final String tag;
    final String posId;
    final AdItem adData;
    final NativeUnifiedADData nativeData;

    GdtEventListener(String tag, String posId, AdItem data, NativeUnifiedADData nativeData) {
        this.tag = tag;
        this.posId = posId;
        this.adData = data;
        this.nativeData = nativeData;
    }

    @Override
    public void onADExposed() {
        Logger.info(tag, "onADExposed: ");
        // Exposure is reported only here, because AdLoadCallback sends no separate success event
        // for GDT.
        UmengHelper.reportEventWithParam(posId, adData.getLabel(), "onADExposed");
    }

    @Override
    public void onADClicked() {
        Logger.info(tag, "onADClicked:  clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
        UmengHelper.reportEventWithParam(posId, adData.getLabel(), "onADClicked");
    }

    @Override
    public void onADError(AdError error) {
        // The error code and message go only to the log; analytics receives just the event name.
        Logger.info(tag, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
        UmengHelper.reportEventWithParam(posId, adData.getLabel(), "onADError");
    }

    @Override
    public void onADStatusChanged() {
        Logger.info(tag, "onADStatusChanged: ");
        UmengHelper.reportEventWithParam(posId, adData.getLabel(), "onADStatusChanged");
    }
}
