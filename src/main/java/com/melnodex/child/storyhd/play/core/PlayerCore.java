package com.melnodex.child.storyhd.play.core;

import android.media.MediaPlayer;

/**
 * The player a BasePlayerController drives.
 */
public interface PlayerCore {
    void stop();

    boolean isPlaying();

    boolean isPaused();

    void pause();

    /**
     * Whether playing the item with this id failed.
     */
    boolean hasError(int id);

    void release();

    int getPosition();

    boolean isPrepared();

    MediaPlayer getMediaPlayer();
}
