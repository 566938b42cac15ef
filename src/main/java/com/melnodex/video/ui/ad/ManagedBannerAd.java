/*
 * Refreshing banner whose loader for each refresh comes from BaiduAdProvider.removeExpired();
 * RefreshableAd handles the timer, loading and release.
 */
package com.melnodex.video.ui.ad;

import android.app.Activity;

import com.melnodex.video.ad.AdLoader;
import com.melnodex.video.ad.BaiduAdProvider;
import com.melnodex.video.ad2.AdLoadListener;

public class ManagedBannerAd extends RefreshableAd {

    public ManagedBannerAd(Activity act, AdLoadListener adLoader, int refreshInterval) {
        super(act, adLoader, refreshInterval);
    }

    @Override
    protected AdLoader createAdManager() {
        return BaiduAdProvider.removeExpired();
    }


}
