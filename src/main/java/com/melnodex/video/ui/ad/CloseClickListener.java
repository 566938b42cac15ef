/*
 * Close-button tap handler. It sets adClosed, so refreshBanner and animateToPosition keep the ad
 * hidden, and clears shown, so the next showAd repeats its one-time setup.
 */
package com.melnodex.video.ui.ad;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdBannerView outer;

    CloseClickListener(AdBannerView adBannerView) {
        outer = adBannerView;
    }

    @Override
    public void onClick(View view) {
        outer.adClosed = true;
        outer.shown = false;
        outer.hideAd();
        // 3分钟后自动恢复展示
        outer.scheduleTimeout();
    }
}
