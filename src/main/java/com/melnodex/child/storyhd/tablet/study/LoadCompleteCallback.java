/*
 * Answers the exit confirm dialog shown during loading: confirming closes the activity, while
 * cancelling clears the pending exit and starts the game if unzipping already finished.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.child.storyhd.tablet.utils.ConfirmDialog;

class LoadCompleteCallback implements ConfirmDialog.ConfirmListener {
    final CocosLoadingActivity activity;

    LoadCompleteCallback(CocosLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.exitPending = false;
        // Unzip success skips launching while an exit is pending, so the launch it deferred
        // happens here.
        if (activity.gameReady) {
            activity.launchGame();
        }
    }
}
