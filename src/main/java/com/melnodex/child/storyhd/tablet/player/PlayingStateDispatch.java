/*
 * Runs on the UI thread after the player reports onPrepared. It stores the inverse of its flag in
 * the controller's playing field and passes the raw flag to each listener's onPrepared. On API
 * level 14 or higher, it also swaps the music notification's button image: the start image when
 * the flag is true, the pause image when false. The notification is updated only when one already
 * exists.
 */
package com.melnodex.child.storyhd.tablet.player;

import android.app.NotificationManager;
import android.os.Build;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.tablet.utils.MusicNotificationHelper;

class PlayingStateDispatch implements Runnable {
    final MainPlayController controller;
    final boolean playing;

    PlayingStateDispatch(MainPlayController controller, boolean playing) {
        this.controller = controller;
        this.playing = playing;
    }

    @Override
    public void run() {
        controller.playing = !playing;
        controller.forEachListener(new PlayingStateInvoker(this));
        //在通知栏更新播放按钮
        if (Build.VERSION.SDK_INT >= 14) {
            NotificationManager nm = MusicNotificationHelper.getNotificationManager(MainPlayController.act);
            if(MusicNotificationHelper.noti != null) {
                if(playing) {
                    MusicNotificationHelper.noti.contentView.setImageViewResource(R.id.paly_pause_music, R.drawable.player_start_selector);
                } else{
                    MusicNotificationHelper.noti.contentView.setImageViewResource(R.id.paly_pause_music, R.drawable.player_pause_selector);
                }
                // Posting under the same id replaces the shown notification instead of adding a
                // second one.
                nm.notify(67329, MusicNotificationHelper.noti);
            }
        }
    }
}
