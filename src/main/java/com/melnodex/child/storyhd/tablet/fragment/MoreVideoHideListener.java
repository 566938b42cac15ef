/*
 * Finishes the hide fade. The view is marked as animating while the fade runs, then a VISIBLE (0)
 * root is set to GONE (8) and the flag is cleared.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.animation.Animation;

class MoreVideoHideListener implements Animation.AnimationListener {
    final MoreVideoView moreVideoView;

    MoreVideoHideListener(MoreVideoView view) {
        moreVideoView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        moreVideoView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (moreVideoView.rootView.getVisibility() == 0) {
            moreVideoView.rootView.setVisibility(8);
        }
        moreVideoView.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
