/*
 * Forwards a duration change to each listener. The field named position holds the duration passed
 * to the constructor. Listeners are called without a null check.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class DurationInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;
    final boolean prepared;
    final long position;

    DurationInvoker(PlayerEventRelay owner, boolean prepared, long duration) {
        this.owner = owner;
        this.prepared = prepared;
        this.position = duration;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        el.onDurationChanged(prepared, position);
    }
}
