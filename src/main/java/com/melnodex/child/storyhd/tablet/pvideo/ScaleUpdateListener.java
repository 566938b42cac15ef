package com.melnodex.child.storyhd.tablet.pvideo;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.melnodex.ui.util.ViewHelper;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PVideoViewFrg fragment;

    ScaleUpdateListener(PVideoViewFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated Integer i drives the pause icon. For example, i=50 gives scale 1.5 and
        // alpha 0.8, and alpha reaches 0 at i=250.
        Integer i = (Integer) animation.getAnimatedValue();
        ImageView imv = fragment.pausedIcon;
        float scale = (float) (1 + 0.01 * i);
        ViewHelper.setScaleX(imv, scale);
        ViewHelper.setScaleY(imv, scale);
        ViewHelper.setAlpha(imv, 1 - i * 0.004f);
    }
}
