/*
 * A smaller variant of the ad strip that inflates v_video_ad_s. After the base sizing, it
 * stretches the strip to the full screen width when its content already covers at least 65% of
 * that width. Narrower content keeps the configured sizes. Every size is scaled by one factor, so
 * the banner and native areas keep their proportions.
 */
package com.melnodex.video.ui.ad;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.AppInfo;

public class SmallAdBannerView extends AdBannerView {
    private static final String TAG = "g";
    private static final float MIN_WIDTH_RATIO = 0.65f;

    public SmallAdBannerView(Activity videoActivity, RelativeLayout relativeLayout) {
        super(videoActivity, relativeLayout);
    }

    @Override
    protected void inflateLayout(ViewGroup container) {
        // A RelativeLayout host gets the root added horizontally centred at wrap-content size; any
        // other container gets a plain inflate-and-attach.
        if (container instanceof RelativeLayout) {
            View root = LayoutInflater.from(activity).inflate(R.layout.v_video_ad_s, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(root, lp);
        } else {
            LayoutInflater.from(activity).inflate(R.layout.v_video_ad_s, container);
        }
    }

    @Override
    protected void layoutBanner() {
        super.layoutBanner();

        // Scaling is skipped when no ad will show, so a hidden strip keeps its base sizes.
        if (!shouldShowAd()) {
            return;
        }
        // The banner width counts only when the banner area is in use, and the native width only
        // when native ads are enabled.
        int width = shouldUseNativeBanner()?bannerWidth:0;
        if(isAdEnabled()){
            width += measuredNativeWidth;
        }
        int screenWidth = AppInfo.WIDTH;
        Logger.debug(TAG, "screenWidth:"+ screenWidth + " width: " +  width);
        // Below the threshold nothing changes: on a 1080 px screen the limit is 702 px, so 600 px
        // of content stays as it is.
        if(width < screenWidth * MIN_WIDTH_RATIO){
            return;
        }

        // With 900 px of content on a 1080 px screen the ratio is 1.2, so the banner goes from 600
        // to 720 and the native area from 300 to 360, totalling 1080. Each int *= truncates its
        // result.
        float ratio = screenWidth * 1.0f/ width;
        bannerWidth *= ratio;
        measuredNativeWidth *= ratio;
        bannerHeight *= ratio;
        nativeContainerWidth *= ratio;
        nativeContainerHeight *= ratio;

        // The layout params are rewritten because super.layoutBanner already set them to the
        // unscaled values.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bannerLayout.getLayoutParams();
        lp.width = bannerWidth;
        lp.height = bannerHeight;

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) nativeContainer.getLayoutParams();
        lp2.width = nativeContainerWidth;
        lp2.height = nativeContainerHeight;

    }
}
