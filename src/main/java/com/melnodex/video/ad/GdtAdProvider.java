/*
 * Loads GDT unified native ads for one app and position id pair. The NativeUnifiedAD is created
 * once with a GdtAdListener, and each load stores the caller's callback for that listener to
 * report to. Providers are cached per pair.
 */
package com.melnodex.video.ad;

import com.melnodex.core.callback.LoadCallback;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.ad2.AdItem;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.util.HashMap;
import java.util.List;

public class GdtAdProvider extends AdLoader {
    private static final String TAG = "c";

    LoadCallback callback;

    String posId;

    private static final int TYPE_DEFAULT = 1;
    private static HashMap<String, GdtAdProvider> instances = new HashMap<>();


    private NativeUnifiedAD nativeAd;

    @Override
    protected void loadAds(LoadCallback callback){

        if (nativeAd != null) {

            // A second load before the first returns replaces the callback, so both results go to
            // the newer callback.
            this.callback = callback;
            nativeAd.loadData(TYPE_DEFAULT);
        }else{
            if(callback != null){
                // -1000 marks a missing GDT ad object; the Baidu provider uses -1001 for the same
                // case.
                callback.onFail(-1000);
            }
        }
    }

    private void initAd(String appId, String posId){
        this.posId = posId;
        nativeAd = new NativeUnifiedAD(App.getContext(), posId, new GdtAdListener(this));
    }

    private GdtAdProvider(List<AdItem> ads, String appId, String posId){
        super(ads);
        initAd(appId, posId);
    }


    public static GdtAdProvider getInstance(String appId, String posId) {

        String key = buildKey(appId, posId);
        if (instances.get(key) == null) {
            GdtAdProvider provider = new GdtAdProvider(null, appId, posId);
            instances.put(key, provider);
        }

        return instances.get(key);
    }

    /**
     * Concatenates without a separator, so "123" and "456" give "123456".
     */
    private static String buildKey(String appId, String posid){
        return appId + posid;
    }


}
