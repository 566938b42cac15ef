/*
 * Loads Baidu native feed ads for one position id through BaiduNativeManager, as an AdLoader
 * subclass. A fresh manager, request parameters and BaiduFeedListener are built at construction
 * and again before every load. The listener passes results to the base class's addAds or
 * notifyFailure, using the callback stored on this provider. Instances are cached per position id,
 * and removeExpired keeps a separate, lazily created one.
 */
package com.melnodex.video.ad;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.melnodex.core.callback.LoadCallback;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.video.ad2.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaiduAdProvider extends AdLoader {

    private static final String TAG = "BaiduAdUtils";
    private static final String APP_ID = "YOUR_BAIDU_APP_ID";



    private final static int MODE_DEFAULT = 0;
    private final static int MODE_ALT = 1;
    private final static int MODE_FEED = 2;
    /**
     * Decides how isUsable and getImageUrl treat ads; both factory methods create providers in
     * MODE_FEED.
     */
    int adMode;

    private static BaiduAdProvider instance;
    private static HashMap<String, BaiduAdProvider> instances = new HashMap<>();

    private RequestParameters requestParams;
    private boolean preload;
    private BaiduNativeManager nativeManager;

    String posId;


    LoadCallback callback;


    /**
     * rebuildManager rebuilds the manager, request and listener before every request. Results arrive
     * through the listener, which reads the callback stored here. -1001 is reported when no
     * manager exists.
     */
    @Override
    protected void loadAds(LoadCallback callback) {

        rebuildManager();

        if(nativeManager != null){
            this.callback = callback;
            nativeManager.loadFeedAd(requestParams, feedListener);
        }else{
            if(callback != null){
                callback.onFail(-1001);
            }
        }
    }

    private BaiduNativeManager.FeedAdListener feedListener;
    private String appId;

    private void setup(String appId, String posId, boolean preload){
        this.posId = posId;
        this.appId = appId;
        this.preload = preload;
        rebuildManager();

    }

    private void rebuildManager() {

        nativeManager = new BaiduNativeManager(App.getContext(), posId);
        // The app sid comes from AppConfig, not from the appId stored by setup.
        nativeManager.setAppSid(AppConfig.APP_ID_CONF.getBaiduAppId());

        requestParams = new RequestParameters
          .Builder()
          .downloadAppConfirmPolicy(2)
          .build();

        feedListener = new BaiduFeedListener(this);

    }

    @Override
    protected boolean shouldRefill() {
        return getCapacity() > 0;
    }

    @Override
    protected int getCapacity() {

        if(adMode ==  MODE_ALT)
            return 0;
        else
            return 0;
    }

    @Override
    protected boolean isUsable(AdItem ad){
        // MODE_DEFAULT and MODE_FEED accept every ad; only MODE_ALT applies the base class check.
        if(adMode == MODE_DEFAULT || 2 == adMode){
            return true;
        }

        return super.isUsable(ad);
    }

    @Override
    protected String getImageUrl(AdItem ad){

        // MODE_DEFAULT and MODE_FEED use the icon. MODE_ALT prefers the large image and falls back
        // to the icon when the image URL is empty.
        if(adMode == MODE_DEFAULT || 2 == adMode){
            return ad.getIconUrl();
        }

        return StringUtils.isEmpty(ad.getImageUrl()) ? ad.getIconUrl() : ad.getImageUrl();

    }

    private BaiduAdProvider(String appId, String posId, boolean preload, List<AdItem> ads, int mode){
        super(ads);
        adMode = mode;
        setup(appId, posId, preload);
    }

    /**
     * Lazily builds one shared provider from VIDEO_AD_CONF's app and position ids, separate from
     * the per-position cache.
     */
    public static BaiduAdProvider removeExpired() {

        if(instance == null){
            instance = new BaiduAdProvider(AppConfig.VIDEO_AD_CONF.getAppId(),
              AppConfig.VIDEO_AD_CONF.getPosId(), false, new ArrayList<AdItem>(), MODE_FEED);
        }

        return  instance;
    }


    /**
     * Cached by position id only, so a later call with the same position id but another appId
     * returns the first provider.
     */
    public static BaiduAdProvider getInstance(String appId, String posId){

        if (instances.get(posId) == null) {
            BaiduAdProvider provider = new BaiduAdProvider(appId, posId, false, new ArrayList<AdItem>(), MODE_FEED);
            instances.put(posId, provider);
        }

        return instances.get(posId);
    }
}
