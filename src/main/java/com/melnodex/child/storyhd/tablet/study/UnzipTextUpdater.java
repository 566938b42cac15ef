/*
 * Switches the loading label to the unzip message, and does nothing when the label view is absent.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.child.storyhd.R;

class UnzipTextUpdater implements Runnable {
    final CocosLoadingActivity activity;

    UnzipTextUpdater(CocosLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingText != null)
            activity.loadingText.setText(activity.getResources().getString(R.string.game_loading_unzip));
    }
}
