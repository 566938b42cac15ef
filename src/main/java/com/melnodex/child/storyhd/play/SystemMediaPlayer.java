/*
 * Adapts android.media.MediaPlayer to AudioPlayerBase. play() prepares each source synchronously
 * and starts it when autoStart is set. The completion, error and buffering callbacks registered in
 * the constructor are passed on to the base class listeners. State codes set here: 2 after
 * prepare, 4 when started or resumed, 3 when prepared without starting or when paused, 5 on
 * completion, and 0 on reset and release.
 */
package com.melnodex.child.storyhd.play;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.melnodex.base.log.Logger;
import com.melnodex.media.player.AudioPlayerBase;

/**
 * Player backed by Android's MediaPlayer.
 */
public class SystemMediaPlayer extends AudioPlayerBase implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "Video_SystemPlayer";

    /**
     * Kept so seek() can reload the same source.
     */
    private String path;
    /**
     * Exception from the last failed play(), returned by getError(); a later success does not
     * clear it.
     */
    private Exception lastError;

    private boolean prepared;

    /**
     * Set to null by release(). getDuration, isPlaying and seekTo check for null and return
     * defaults, and getCurrentPosition returns 0 on any exception.
     */
    private MediaPlayer player = new MediaPlayer();

    public SystemMediaPlayer() {
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    /**
     * Blocks until MediaPlayer.prepare() returns. A failure returns false and stores the exception
     * without calling errorListener.
     */
    @Override
    public synchronized boolean play(String path) {
        Logger.debug(TAG, "play " + path);
        this.path = path;
        // reset() returns MediaPlayer to its idle state, the only state in which setDataSource is
        // allowed.
        reset();
        prepared = false;

        try {
            player.setDataSource(path);
            player.prepare();
            setState(2);
            // preparedListener runs before playback starts, while the state is still 2.
            if (null != preparedListener) {
                preparedListener.onEvent(this);
            }
            if (autoStart) {
                player.start();
                setState(4);
                // startStateListener gets (0, 1) each time playback starts here or in onPrepared.
                if (null != startStateListener) {
                    startStateListener.onState(this, 0, 1);
                }
            } else {
                setState(3);
            }

            return true;
        } catch (Exception e) {
            lastError = e;
            return false;
        }
    }

    public Exception getError() {
        return lastError;
    }

    @Override
    public synchronized void pause() {
        Logger.debug(TAG, "pause");
        // Pausing when not playing does nothing; MediaPlayer state errors are logged, not thrown.
        if (!isPlaying())
            return;

        try {
            player.pause();
            setState(3);
        } catch (IllegalStateException e) {
            Logger.printException(e);
        }
    }

    @Override
    public synchronized void resume() {
        Logger.debug(TAG, "resume");
        // Resumes only from the paused state that pause() sets.
        if (!isPaused())
            return;

        try {
            player.start();
            setState(4);
        } catch (IllegalStateException e) {
            Logger.printException(e);
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
        setState(0);
        setIdle(true);
    }

    @Override
    public void release() {
        player.release();
        player = null;
        setState(0);
    }

    @Override
    public int getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reloads the source through play(path) and then seeks. With autoStart set, playback therefore
     * starts from the beginning before seekTo is applied. PlayerCompletionListener calls this to
     * retry after a false completion.
     */
    @Override
    public void seek(int msec) {
        try {
            play(path);
            if (player != null) {
                try {
                    player.seekTo(msec);
                } catch (IllegalStateException e) {
                    Logger.printException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int msec) {
        try {
            if (player != null) {
                try {
                    player.seekTo(msec);
                } catch (IllegalStateException e) {
                    Logger.printException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        int ret = 0;
        try {
            if (player != null) {
                ret = player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;
        try {
            if (player != null) {
                ret = player.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setKeepScreenOn(boolean b) {
        player.setScreenOnWhilePlaying(b);
    }

    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    /**
     * Reports that it cannot play any path; getBufferedPercent likewise always returns 0.
     */
    @Override
    public boolean canPlay(String path) {
        return false;
    }

    @Override
    public int getBufferedPercent() {
        return 0;
    }

    /**
     * The state is already 5 when completionListener runs.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(5);
        if (null != completionListener) {
            completionListener.onEvent(this);
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call
     * onCompletion. Code -38 is dropped before errorListener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.info(TAG, "onError, what:" + what + " extra:" + extra);

        if (what == -38) {
            return true;
        }

        if (null != errorListener) {
            errorListener.onState(this, what, extra);
        }

        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (null != bufferingListener) {
            bufferingListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * Runs only when prepared is true, which play() sets to false. When it proceeds, it mirrors
     * the end of play(), also calls startedListener, and reports a start failure to errorListener
     * as (1, 0).
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG, "onPrepared");
        if (!prepared) {
            return;
        }

        setState(2);
        if (null != preparedListener) {
            preparedListener.onEvent(this);
        }

        try {
            if (autoStart) {
                player.start();
                setState(4);
                if (null != startStateListener) {
                    startStateListener.onState(this, 0, 1);
                }
            } else {
                setState(3);
            }
            if (null != startedListener) {
                startedListener.onEvent(this);
            }
        } catch (Exception e) {
            Logger.info(TAG, "play failed!");
            Logger.printException(e);
            if (null != errorListener) {
                errorListener.onState(this, 1, 0);
            }
        }
    }

    /**
     * Empty, so muting requests have no effect on this player.
     */
    @Override
    public void setMuted(boolean isMuted) {
    }
}
