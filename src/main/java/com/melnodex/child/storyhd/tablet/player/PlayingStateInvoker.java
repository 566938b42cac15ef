/*
 * Forwards the flag from its PlayingStateDispatch to each listener's onPrepared. There is no null
 * check, so entries must be non-null.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.player.model.PlayerEvents;

class PlayingStateInvoker implements MainPlayController.ListenerCallback {
    final PlayingStateDispatch dispatcher;

    PlayingStateInvoker(PlayingStateDispatch dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        el.onPrepared(dispatcher.playing);
    }
}
