/*
 * Sends onStartPlay to each listener. The duration is read from the controller at invoke time, so
 * it reflects whatever PlayerEventRelay.onStartPlay just stored.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class PositionInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;
    final boolean prepared;

    PositionInvoker(PlayerEventRelay owner, boolean prepared) {
        this.owner = owner;
        this.prepared = prepared;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        el.onStartPlay(prepared, owner.controller.duration);
    }
}
