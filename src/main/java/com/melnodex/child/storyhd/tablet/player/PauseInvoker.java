/*
 * Tells each non-null listener that playback paused, passing the prepared flag captured when
 * PlayerEventRelay.onPause created it.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class PauseInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;
    final boolean prepared;

    PauseInvoker(PlayerEventRelay owner, boolean prepared) {
        this.owner = owner;
        this.prepared = prepared;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        if (el != null) {
            el.onPause(prepared);
        }
    }
}
