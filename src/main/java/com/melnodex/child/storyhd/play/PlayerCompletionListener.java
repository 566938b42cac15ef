/*
 * Handles the player's completion callback for the controller. A real completion resets the retry
 * counters. It then either cancels the sleep timer and posts PlaybackEvents.Completed, or stops
 * playback and asks for the next item. A callback without a real completion re-seeks to the
 * current position up to three times, then passes the event to the controller's state listener
 * with zeros.
 */
package com.melnodex.child.storyhd.play;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.tablet.player.SleepTimer;
import com.melnodex.media.player.AudioPlayerBase;
import com.melnodex.video.ad3.PlaybackEvents;

import org.greenrobot.eventbus.EventBus;

class PlayerCompletionListener implements AudioPlayerBase.PlayerEventListener {
    final PlayController controller;

    PlayerCompletionListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(AudioPlayerBase player) {
        Logger.debug("PlayController", "收到播放器完成播放消息");

        if (player.isCompleted()) {
            Logger.debug("PlayController", "完成播放");
            controller.errorRetryCount = 0;
            controller.nextRetry = 0;
            controller.seekCount = 0;
            controller.isFallback = false;
            controller.bufferedTime = 0;
            // When checkExpired() returns false, the timer is cancelled and playback is not
            // advanced to the next item.
            if (!SleepTimer.getInstance().checkExpired()) {
                SleepTimer.getInstance().cancel();
                EventBus.getDefault().post(new PlaybackEvents.Completed());
                return;
            }
            controller.stopPlayback();
            controller.sendNextBroadcast();
        } else if (controller.player != null && controller.bufferState < 3) {
            controller.bufferState++;
            Logger.debug("PlayController", "不是真完成了，移动到：" + controller.player.getCurrentPosition());
            controller.player.seek(controller.player.getCurrentPosition());
        } else if (controller.bufferState >= 3) {
            Logger.debug("PlayController", "重试了三次了也不成");
            controller.stateListener.onState(player, 0, 0);
        }
    }
}
