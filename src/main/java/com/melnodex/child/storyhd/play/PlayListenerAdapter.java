/*
 * Implements every PlayerEventListener callback as an empty method, so a listener can extend it
 * and override only the events it needs.
 */
package com.melnodex.child.storyhd.play;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

/**
 * Because no method is abstract, a subclass may override any subset, and the events it leaves
 * alone are dropped without effect.
 */
public class PlayListenerAdapter implements PlayerEvents.PlayerEventListener {
    @Override
    public void onPause(boolean fromUser) {

    }

    @Override
    public void onProgress(boolean fromUser, long pos) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPlay(CommonBean changeBoolValue, long position, long secProgress,
                           long duration, long startBufferPos, boolean isPlaying,
                           boolean isPrepared) {

    }

    @Override
    public void onPrepared(boolean fromCache) {

    }

    @Override
    public void onError(boolean isInBuffer, int bufferPercent, int startPos, int endPos) {

    }

    @Override
    public void onStartPlay(boolean isEnd, long seekDuration) {

    }

    @Override
    public void onBeanChanged(boolean isGot, CommonBean bean) {

    }

    @Override
    public void onBeanPrepare(boolean isChanged, CommonBean bean) {

    }

    @Override
    public void onBuffer(boolean isBufferEnd, long bufferDuration) {

    }

    @Override
    public void onDurationChanged(boolean isPlayEnd, long currentProgress) {

    }
}
