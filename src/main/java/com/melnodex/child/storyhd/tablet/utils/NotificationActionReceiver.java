/*
 * Routes notification button broadcasts by action: play/pause goes to
 * MusicNotificationHelper.handlePlayPause, next goes to handleNext, and any other action is
 * ignored.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent data) {
        if (data.getAction().equals(MusicNotificationHelper.playPauseAction)) {
            MusicNotificationHelper.handlePlayPause(ctx);
        } else if (data.getAction().equals(MusicNotificationHelper.nextAction)) {
            MusicNotificationHelper.handleNext(ctx);
        }
    }
}
