/*
 * Sends the buffered position held by its BufferDispatch to each listener. It calls each listener
 * with no null check, so list entries must be non-null.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class BufferInvoker implements MainPlayController.ListenerCallback {
    final BufferDispatch dispatcher;

    BufferInvoker(BufferDispatch dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        el.onBuffer(dispatcher.prepared, dispatcher.position);
    }
}
