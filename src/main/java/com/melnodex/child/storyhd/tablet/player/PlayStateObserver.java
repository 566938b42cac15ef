/*
 * Task that MainPlayController.setPlayMode dispatches through TaskManager. When called, it
 * notifies the observing PlaybackListener with onPlayChanged(false).
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.listener.PlaybackListener;
import com.melnodex.video.message.TaskManager;

class PlayStateObserver extends TaskManager.ObserverTask<PlaybackListener> {
    final MainPlayController controller;

    PlayStateObserver(MainPlayController c) {
        controller = c;
    }

    @Override
    public void call() {
        observer.onPlayChanged(false);
    }
}
