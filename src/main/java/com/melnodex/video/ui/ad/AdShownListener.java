/*
 * Callback notified once an ad has actually been displayed to the user.
 */
package com.melnodex.video.ui.ad;

/**
 * 广告展示成功回调
 */
public interface AdShownListener {
    void onAdShown();
}
