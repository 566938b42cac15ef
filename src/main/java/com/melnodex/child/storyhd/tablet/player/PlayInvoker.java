/*
 * Snapshots the full playback state and forwards it through onPlay to each non-null listener, in
 * the constructor's argument order. PlayerEventRelay.onPlay passes its own prepared argument into
 * the previewMode slot.
 */
package com.melnodex.child.storyhd.tablet.player;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

class PlayInvoker implements MainPlayController.ListenerCallback {
    final PlayerEventRelay owner;
    final CommonBean bean;
    final long position;
    final long bufferedPosition;
    final long duration;
    final long totalLength;
    final boolean playing;
    final boolean previewMode;

    PlayInvoker(PlayerEventRelay owner, CommonBean bean, long position, long bufferedPosition, long duration, long totalLength, boolean playing, boolean previewMode) {
        this.owner = owner;
        this.bean = bean;
        this.position = position;
        this.bufferedPosition = bufferedPosition;
        this.duration = duration;
        this.totalLength = totalLength;
        this.playing = playing;
        this.previewMode = previewMode;
    }

    @Override
    public void invoke(PlayerEvents.PlayerEventListener el) {
        if (el != null) {
            el.onPlay(bean, position, bufferedPosition, duration, totalLength, playing, previewMode);
        }
    }
}
