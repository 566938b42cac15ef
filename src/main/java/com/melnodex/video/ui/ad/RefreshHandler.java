package com.melnodex.video.ui.ad;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps loading and rescheduling itself until the owner's destroy clears the queue.
 */
class RefreshHandler extends Handler {
    final RefreshableAd owner;

    RefreshHandler(RefreshableAd owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.loadAd();
        sendEmptyMessageDelayed(0, RefreshableAd.refreshInterval);
    }
}
