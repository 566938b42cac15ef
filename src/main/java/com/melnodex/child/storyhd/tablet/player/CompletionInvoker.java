/*
 * Tells each non-null listener that playback has stopped. PlayerEventRelay.onStop passes it to
 * forEachListener, which calls it on the caller's thread.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class CompletionInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;

    CompletionInvoker(PlayerEventRelay owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        if (el != null) {
            el.onStop();
        }
    }
}
