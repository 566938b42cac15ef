/*
 * Wraps one lazily created MediaPlayer and tracks three flags. The player's prepared and error
 * callbacks set them, and stop, pause and release reset them. Calls that touch the player check
 * prepared first. release drops the player, so the next getMediaPlayer builds a new one and
 * reattaches both listeners.
 */
package com.melnodex.child.storyhd.play.core;

import android.media.MediaPlayer;

/**
 * PlayerCore over one system MediaPlayer, created on first use. Prepared, paused and failed states
 * come from the player's own callbacks; a failure stands for the item being played.
 */
public class PlayerCoreImpl implements PlayerCore, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean paused;
    /**
     * One flag for the whole player, not one per item. Only onPrepared clears it; stop and release
     * leave it set.
     */
    private boolean failed;

    @Override
    public synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // The flags follow only the player created here, since this is the only place the
            // listeners are attached.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
        return mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        failed = false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        failed = true;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    @Override
    public void stop() {
        // stop is only called on a prepared player. Both flags are reset either way.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        paused = false;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused() {
        // This class has no start method, so paused is cleared lazily once the player turns out to
        // be playing again.
        if (paused && isPlaying()) {
            paused = false;
        }
        return paused;
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    @Override
    public boolean hasError(int id) {
        // The id is not compared. The result is the failure state of whatever item was last
        // prepared or failed.
        return failed;
    }

    @Override
    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        paused = false;
    }

    @Override
    public int getPosition() {
        // Returns 0 when there is no player or it is not prepared.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }
}
