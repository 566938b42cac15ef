/*
 * Handles the controller's duration-check message. With a player it only logs the position. With
 * no player, it starts playback on a new PlayRunnable thread once a running download has reached
 * the total length.
 */
package com.melnodex.child.storyhd.play;

import android.os.Handler;
import android.os.Message;

import com.melnodex.base.log.Logger;

class PlayHandler extends Handler {
    final PlayController controller;

    PlayHandler(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == PlayController.checkDurMessageId) {
                if (controller.player != null) {
                    Logger.info("PlayController", "SeekTO:" + controller.player.getCurrentPosition());
                } else if (!controller.isStarted && controller.isDownloading) {
                    // The flags change before the thread starts, so a repeated check message
                    // cannot start a second PlayRunnable.
                    if (controller.downloadedLength == controller.totalLength) {
                        controller.lastBuffered = controller.downloadedLength;
                        controller.isStarted = true;
                        controller.isDownloading = false;
                        Logger.info("PlayController", "再Check里启动播放线程");
                        Thread t2 = new Thread(controller.new PlayRunnable(true));
                        t2.setName("PlayRunnable");
                        t2.start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
