/*
 * Hides the MoreVideoView panel when its root view is tapped.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

class MoreVideoClickListener implements View.OnClickListener {
    final MoreVideoView moreVideoView;

    MoreVideoClickListener(MoreVideoView view) {
        moreVideoView = view;
    }

    @Override
    public void onClick(View v) {
        moreVideoView.hide();
    }
}
