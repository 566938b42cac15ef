/*
 * Starts the show fade. The view is marked as animating and a GONE (8) root is made VISIBLE (0) at
 * once so it can be drawn; the flag clears when the fade ends.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.animation.Animation;

class MoreVideoShowListener implements Animation.AnimationListener {
    final MoreVideoView moreVideoView;

    MoreVideoShowListener(MoreVideoView view) {
        moreVideoView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        moreVideoView.animating = true;
        if (moreVideoView.rootView.getVisibility() == 8) {
            moreVideoView.rootView.setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        moreVideoView.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
