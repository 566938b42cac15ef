/*
 * Forwards GDT unified native ad results to its GdtAdProvider. Each NativeUnifiedADData is wrapped
 * in a GdtAdItem, and results go to the callback the provider stored for the current load.
 */
package com.melnodex.video.ad;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.GdtAdItem;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

class GdtAdListener implements NativeADUnifiedListener {

    final GdtAdProvider provider;

    GdtAdListener(GdtAdProvider gap){
        provider = gap;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.debug("AD_DEMO","gdt onADLoaded:" + (CollectionUtil.isEmpty(list) ? 0 : list.size()) + " posid: " + provider.posId);

        List<AdItem> ads = new ArrayList<AdItem>();
        // A null list is passed on to addAds as an empty list.
        if(list != null){

            for(NativeUnifiedADData adData: list){
                ads.add(new GdtAdItem(adData));
            }
        }

        provider.addAds(ads, provider.callback);
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.debug("AD_DEMO", String.format("gdt onNoAD, error code: %d, error msg: %s, posId: %s", adError.getErrorCode(), adError.getErrorMsg(), provider.posId));
        // Unlike the Baidu listener, this passes the SDK's error code through to the callback.
        provider.notifyFailure(provider.callback, adError.getErrorCode());
    }

}
