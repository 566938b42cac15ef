package com.melnodex.video.ad2;

/**
 * 广告加载监听
 */
public interface AdLoadListener {
    /**
     * Called when ad loaded. The parameter is an AdItem.
     */
    void onLoaded(AdItem ad);

    /**
     * Called when failed to load an ad.
     */
    void onFail(int errorCode);
}
