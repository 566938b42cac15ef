/*
 * Timer task that runs while the controller's player is playing. It estimates how many bytes the
 * current position covers and passes the position to notifyPosition.
 */
package com.melnodex.child.storyhd.play;

import java.util.TimerTask;

class PlayProgressTask extends TimerTask {
    final PlayController controller;

    PlayProgressTask(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (controller.player != null && controller.player.isPlaying()) {
                final int pos = controller.player.getCurrentPosition();
                if (controller.duration != 0) {
                    // Scales the total bytes by elapsed time. Example: 1,000,000 bytes at 30,000
                    // of 120,000 ms gives 250,000. A zero duration skips the update.
                    controller.playedBytes = (int) (controller.totalLength * pos / controller.duration);
                }
                controller.notifyPosition(pos);
            }
        } catch (Exception e) {
            controller.logError(" Mediaplayer Timer Error:", e);
            return;
        }
    }
}
