package com.melnodex.video.cache;

import android.view.SurfaceHolder;

/**
 * Base of the video players: keeps the play state that the subclass reports through
 * notifyPlayState, and the listener that hears about it. State codes are the subclass's
 * (SystemVideoPlayer: 0 idle, 1 preparing, 2 prepared, 3 paused, 4 playing, 5 completed, -1 error).
 */
public abstract class BaseVideoPlayer {
	private static final int STATE_IDLE = 0;
	private static final int STATE_COMPLETED = 5;

	/**
	 * Player events. Listeners that leave out completion, seek completion or the delayed callback
	 * get the empty defaults.
	 */
	public interface PlayerCoreListener {
		void onPrepared(BaseVideoPlayer player);

		void onBufferingUpdate(BaseVideoPlayer player, int percent);

		void onStateChanged(BaseVideoPlayer player);

		void onVideoSizeChanged(BaseVideoPlayer player, int width, int height);

		boolean onError(BaseVideoPlayer player, int what, int extra);

		void onInfo(BaseVideoPlayer player, int what, int extra);

		default void onCompletion(BaseVideoPlayer player) {
		}

		default void onSeekComplete(BaseVideoPlayer player) {
		}

		default void onDelayedCallback(BaseVideoPlayer player) {
		}
	}

	protected PlayerCoreListener listener;
	private int currentState = STATE_IDLE;

	public void setPlayerListener(PlayerCoreListener listener) {
		this.listener = listener;
	}

	public int getCurrentState() {
		return currentState;
	}

	public boolean isCompleted() {
		return currentState == STATE_COMPLETED;
	}

	/**
	 * Records the state and tells the listener.
	 */
	protected void notifyPlayState(int state) {
		currentState = state;
		if (listener != null) {
			listener.onStateChanged(this);
		}
	}

	/**
	 * Back to idle; with notify the listener hears of it.
	 */
	protected void resetState(boolean notify) {
		if (notify) {
			notifyPlayState(STATE_IDLE);
		} else {
			currentState = STATE_IDLE;
		}
	}

	public abstract int getCurrentPosition();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract void setSurfaceHolder(SurfaceHolder holder);

	public abstract void resume();

	public abstract boolean play(String videoPath);

	public abstract void reset();

	public abstract void stop();
}
