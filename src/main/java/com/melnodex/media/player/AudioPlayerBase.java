/*
 * Base class for players: subclasses implement the transport methods and report progress through
 * setState, while this class answers the state queries from the stored value. open remembers the
 * path before play, so seek can replay it and then call seekTo. Subclasses fire the protected
 * listener fields; setStateListener fills only errorListener and setEventListener only
 * completionListener, and the other listener fields have no setter here.
 */
package com.melnodex.media.player;

/**
 * Base of the audio players. Keeps the play state (0 stopped, 1 preparing, 2 prepared, 3 paused,
 * 4 playing, 5 completed) and the listeners the players report to.
 */
public abstract class AudioPlayerBase {

    /**
     * Told of preparation, start and completion.
     */
    public interface PlayerEventListener {
        void onEvent(AudioPlayerBase player);
    }

    /**
     * Told of errors (what, extra) and of the start of playback (0, 1).
     */
    public interface PlayerStateListener {
        boolean onState(AudioPlayerBase player, int what, int extra);
    }

    public interface PlayerBufferingListener {
        void onBufferingUpdate(AudioPlayerBase player, int percent);
    }

    /**
     * volatile so a state written on one thread is read up to date on others.
     */
    private volatile int state = 0;
    /**
     * Becomes false the first time state 4 is set and stays so through pause or completion, until
     * reset or setIdle(true).
     */
    private volatile boolean idle = true;
    private String dataSource;

    protected boolean autoStart = true;

    protected PlayerEventListener preparedListener;
    protected PlayerEventListener startedListener;
    protected PlayerEventListener completionListener;
    protected PlayerStateListener errorListener;
    protected PlayerStateListener startStateListener;
    protected PlayerBufferingListener bufferingListener;

    public abstract boolean play(String path);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void seekTo(int msec);

    public abstract void setVolume(float left, float right);

    /**
     * Opens path and starts it (autoStart); false when it can't be played.
     */
    public boolean open(String path) {
        dataSource = path;
        return play(path);
    }

    /**
     * Opens the last path again and goes to msec.
     */
    public void seek(int msec) {
        // seekTo runs only when play of the last opened path succeeds.
        if (play(dataSource)) {
            seekTo(msec);
        }
    }

    public void reset() {
        // stop runs first, then the base state is forced to stopped and not started, whatever stop
        // set.
        stop();
        setState(0);
        setIdle(true);
    }

    public void setStateListener(PlayerStateListener listener) {
        errorListener = listener;
    }

    public void setEventListener(PlayerEventListener listener) {
        completionListener = listener;
    }

    protected void setState(int state) {
        this.state = state;
        if (state == 4) {
            idle = false;
        }
    }

    protected void setIdle(boolean idle) {
        this.idle = idle;
    }

    public boolean hasStarted() {
        return !idle;
    }

    public boolean isPlaying() {
        return state == 4;
    }

    public boolean isPaused() {
        return state == 3;
    }

    public boolean isStopped() {
        return state == 0;
    }

    public boolean isCompleted() {
        return state == 5;
    }

    public boolean canSeek() {
        // Prepared or later (2 to 5) and a known length, e.g. paused with duration 0 is not
        // seekable.
        return state >= 2 && getDuration() > 0;
    }

    /**
     * The methods from here on do nothing or return false or 0 unless a subclass overrides them.
     */
    public void setLooping(boolean looping) {
    }

    public void setMuted(boolean isMuted) {
    }

    public boolean canPlay(String path) {
        return false;
    }

    public int getBufferedPercent() {
        return 0;
    }

    public void setCacheOnly(boolean isCache) {
    }

    public void setCacheEnabled(boolean isCache) {
    }

    public boolean isCached(String url) {
        return false;
    }

    public int getCachedPosition() {
        return 0;
    }
}
