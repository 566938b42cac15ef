/*
 * Forwards a click on the view it is attached to into handleAdClick on the VSplashAdView it was
 * built with.
 */
package com.melnodex.video.ui.view;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {

    final VSplashAdView adView;

    AdCloseClickListener(VSplashAdView view) {
        adView = view;
    }

    @Override
    public void onClick(View v) {
        adView.handleAdClick();
    }
}
