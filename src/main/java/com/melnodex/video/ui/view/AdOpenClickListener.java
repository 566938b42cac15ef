/*
 * Serves as the confirm button of the download dialog in VideoSplashAdView.handleAdClick; a click
 * calls that view's openAd.
 */
package com.melnodex.video.ui.view;

import android.view.View;

class AdOpenClickListener implements View.OnClickListener {

    final VideoSplashAdView adView;

    AdOpenClickListener(VideoSplashAdView view) {
        adView = view;
    }

    @Override
    public void onClick(View v) {
        adView.openAd();
    }
}
