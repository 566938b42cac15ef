/*
 * Loader backed by a TTAdNative feed client, cached one per appId and posId pair in a static map
 * so repeated getInstance calls share one pool. Construction initialises the SDK and builds a
 * native client and a reusable AdSlot request. loadAds issues a feed request whose results come
 * back through PangolinFeedListener.
 */
package com.melnodex.video.ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.melnodex.core.callback.LoadCallback;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.ads.TouTiaoAdInitializer;
import com.melnodex.video.ad2.AdItem;

import java.util.HashMap;
import java.util.List;

public class PangolinAdLoader extends AdLoader {
    static final String TAG = "m";

    String posId;
    /**
     * Keys are plain concatenation, so "12"+"3" and "1"+"23" map to the same loader.
     */
    private static HashMap<String, PangolinAdLoader> loaders = new HashMap<String, PangolinAdLoader>();
    /**
     * Holds the callback from the latest loadAds; the feed listener reads it, so overlapping
     * requests report through whichever callback was stored last.
     */
    LoadCallback callback;
    private TTAdNative adNative;
    private AdSlot adSlot;
    private static final int AD_COUNT = 3;

    private static String buildKey(String appId, String posId) {
        return appId + posId;
    }

    private void init(String appId, String posId) {
        TouTiaoAdInitializer.init(App.getContext());
        this.posId = posId;

        adNative = TouTiaoAdInitializer.getTtAdManager().createAdNative(App.getContext());

        // Asks for up to AD_COUNT (3) ads per call with 640x320 images, deep links enabled and
        // download type 1.
        adSlot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setImageAcceptedSize(640, 320).setAdCount(AD_COUNT).setDownloadType(1).build();
    }


    @Override
    protected void loadAds(LoadCallback callback) {
        // When adNative is null, nothing is requested and no callback fires.
        if (adNative != null) {
            this.callback = callback;
            adNative.loadFeedAd(adSlot, new PangolinFeedListener(this));
        }
    }

    /**
     * The static map is a plain HashMap with no locking.
     */
    public static PangolinAdLoader getInstance(String appId, String posId) {
        String key = buildKey(appId, posId);
        PangolinAdLoader loader = loaders.get(buildKey(appId, posId));
        if (loader == null) {
            loader = new PangolinAdLoader(null, appId, posId);
            loaders.put(key, loader);
        }
        return loaders.get(key);
    }

    private PangolinAdLoader(List<AdItem> list, String appId, String posId) {
        super(list);
        init(appId, posId);
    }

}
