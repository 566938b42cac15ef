package com.melnodex.child.storyhd.play;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayerEvents;

/**
 * Every callback is empty, so a listener can extend this and override only the events it needs.
 * Any work added here runs for every subclass that does not override that method.
 */
public class PlayListenerAdapter implements PlayerEvents.PlayerEventListener {
    @Override
    public void onPause(boolean fromUser) {

    }

    @Override
    public void onResume(boolean fromUser, long pos) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onProgress(CommonBean changeBoolValue, long position, long secProgress,
                           long duration, long startBufferPos, boolean isPlaying,
                           boolean isPrepared) {

    }

    @Override
    public void onPrepared(boolean fromCache) {

    }

    @Override
    public void onBuffer(boolean isInBuffer, int bufferPercent, int startPos, int endPos) {

    }

    @Override
    public void onSeek(boolean isEnd, long seekDuration) {

    }

    @Override
    public void onBean(boolean isGot, CommonBean bean) {

    }

    @Override
    public void onBeanChange(boolean isChanged, CommonBean bean) {

    }

    @Override
    public void onBufferUpdate(boolean isBufferEnd, long bufferDuration) {

    }

    @Override
    public void onDurationUpdate(boolean isPlayEnd, long currentProgress) {

    }
}
