/*
 * Asynchronous task that sends the fragment's lastPosition and the given player's duration to the
 * player controller, both read when the task runs.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.video.cache.SystemVideoPlayer;
import com.melnodex.video.message.TaskManager;

class DuoMvPrepareTask extends TaskManager.AsyncCallback {
    DuoMvPrepareTask(DuoMvFrg frag, SystemVideoPlayer player) {
        this.frag= frag;
        this.player = player;
    }

    @Override
    public void call() {
        frag.playerController.onPositionUpdate(frag.lastPosition);
        frag.playerController.setDuration(player.getDuration());
    }

    final SystemVideoPlayer player;
    final DuoMvFrg frag;
}
