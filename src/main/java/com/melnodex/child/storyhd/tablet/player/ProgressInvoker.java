/*
 * Forwards the prepared flag and position held by its ProgressDispatch to each listener. Listeners
 * are called without a null check.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class ProgressInvoker implements MainPlayController.ListenerCallback {
    final ProgressDispatch dispatcher;

    ProgressInvoker(ProgressDispatch dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        el.onProgress(dispatcher.prepared, dispatcher.position);
    }
}
