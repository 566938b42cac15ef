/*
 * Resizes an ad container so the ad keeps its own width-to-height ratio inside the box given by
 * the v_splash_video_width and v_splash_video_height dimensions. It fits by width first and fits
 * by height instead when the width fit would be too tall.
 */
package com.melnodex.video.ui.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.child.storyhd.R;

class AdViewSizeRunnable implements Runnable {

    final VSplashAdView adView;
    final TTFeedAd ad;
    final ViewGroup container;

    AdViewSizeRunnable(VSplashAdView view, TTFeedAd feedAd, ViewGroup group) {
        adView = view;
        ad = feedAd;
        container = group;
    }

    @Override
    public void run() {
        int imgWidth = (int) adView.getResources().getDimension(R.dimen.v_splash_video_width);
        int imgHeight = (int) adView.getResources().getDimension(R.dimen.v_splash_video_height);
        int adWidth = ad.getAdViewWidth();
        int adHeight = ad.getAdViewHeight();
        // Example with a 600 by 400 box: a 1280x720 ad gives 600*720/1280 = 337 with integer
        // division, which fits, so the size is 600x337. A 720x1280 ad gives 1066, which is too
        // tall, so the height becomes 400 and the width 720*400/1280 = 225.
        int finalHeight = imgWidth * adHeight / adWidth;
        int finalWidth = imgWidth;
        if (finalHeight > imgHeight) {
            finalHeight = imgHeight;
            finalWidth = adWidth * imgHeight / adHeight;
        }

        // The cast needs the container to sit in a RelativeLayout; requestLayout makes the new
        // size take effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.width = finalWidth;
        lp.height = finalHeight;
        container.setLayoutParams(lp);
        container.requestLayout();
    }
}
