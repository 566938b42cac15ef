package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.listener.PlaybackListener;
import com.melnodex.video.message.TaskManager;

/**
 * Posted through TaskManager after a mode change. call() has each observer refresh its player UI
 * and never uses controller.
 */
class PlayModeCallback extends TaskManager.ObserverTask<PlaybackListener> {
    final PlayModeController controller;

    PlayModeCallback(PlayModeController c) {
        controller = c;
    }

    @Override
    public void call() {
        observer.onPlayChanged(true);
    }
}
