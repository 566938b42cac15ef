/*
 * Drives an Android MediaPlayer through a small state machine, rendering to either a SurfaceHolder
 * or a Surface. setVideoURI, setSurfaceHolder and setSurface each call openVideo. openVideo builds
 * and asynchronously prepares a player only once a URI, a display target and a context are all
 * set, so setContext must come before the last of those calls. playState follows the MediaPlayer,
 * while targetState holds what the caller last requested, and each playState change is reported
 * through notifyPlayState. The inner listener classes turn MediaPlayer callbacks into state
 * changes and forward them to the inherited listener.
 */
package com.melnodex.video.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;

import com.melnodex.base.log.Logger;

import java.io.IOException;

/**
 * Video player backed by the system MediaPlayer.
 */
@SuppressLint("NewApi")
public final class SystemVideoPlayer extends BaseVideoPlayer implements MediaController.MediaPlayerControl {
	/**
	 * These three become true when a player reports prepared and back canPause, canSeekBackward
	 * and canSeekForward.
	 */
	private boolean pauseAllowed;
	private boolean seekBackwardAllowed;
	private boolean seekForwardAllowed;
	
	private static final String TAG = "SystemVideoPlayer";

	private Context context;
	/**
	 * Set when onError returns false, which makes MediaPlayer call onCompletion next. It keeps
	 * that early end from being treated as an IO error, and only reset clears it.
	 */
	private boolean errorOccurred;

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PAUSED = 3;
	private static final int STATE_PLAYING = 4;
	private static final int STATE_COMPLETED = 5;

	private int seekWhenPrepared; // recording the seek position while
									// preparing
	private int bufferPercentage;

	private int videoHeight;
	private int videoWidth;

	private SurfaceHolder surfaceHolder = null;
	private Surface surface = null;

	private Uri uri; // Uri the VideoView should stream from.

	/**
	 * -1 means unknown; getDuration fills it, and openVideo resets it for each new source.
	 */
	private int cachedDuration; // 视频时长

	public static SystemVideoPlayer create() {
		return new SystemVideoPlayer();
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public boolean isContext(Context c){
		return context!=null && context==c;
	}

	private int playState = STATE_IDLE;

	private int targetState = STATE_IDLE; // could be 0/3/4/5/-1, that is, idle/paused/playing/completed/error.

	protected boolean autoPlay = true;

	/**
	 * True from prepared onwards (prepared, paused, playing, completed); guards MediaPlayer calls
	 * that are invalid before preparation.
	 */
	private boolean isInPlaybackState() {
		return (mediaPlayer != null && playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_PREPARING);
	}

	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingListener();
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener();
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener();

	/**
	 * Used to initialize the underlying Android media framework classes (MediaPlayer, etc.) for displaying a video file.
	 */
	private void openVideo() {
		// Returns quietly until all three inputs exist, so whichever setter supplies the last one
		// triggers the open.
		if (uri == null || (surfaceHolder==null && surface==null) || context == null) {
			return;
		}
		// Releases any previous player but keeps targetState, so a pending start or pause survives
		// reopening.
		release(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			cachedDuration = -1;
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			mediaPlayer.setOnErrorListener(errorListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, uri);
			// we shall set the surface holder to display images onto it.
			if(surfaceHolder!=null)
				mediaPlayer.setDisplay(surfaceHolder);
			else
				mediaPlayer.setSurface(surface);
			
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			if (seekCompleteListener!=null) {
				mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			}
			// prepareAsync returns at once; PreparedListener moves playState to prepared later.
			mediaPlayer.prepareAsync();
			// we don't set the target state here either, but preserve the
			// target state that was there before.
			playState = STATE_PREPARING;
			notifyPlayState(playState);
		} catch (IOException ignored) {
			Log.w(TAG, "Unable to open content: " + uri, ignored);
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			notifyPlayState(playState);
			// MEDIA_ERROR_UNKNOWN is not the -1 that onError swallows, so the failure reaches the
			// outer listener. If the listener declines it, errorOccurred is set.
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException ignored) {
			Log.w(TAG, "Unable to open content: " + uri, ignored);
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			notifyPlayState(playState);
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (Exception e) {
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			notifyPlayState(playState);
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = null;
	
	private MediaPlayer mediaPlayer = null;
	
	MediaPlayer.OnPreparedListener preparedListener = new PreparedListener();

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener();

	/*
	 * release the media player in any state
	 */
	private void release(boolean cleartargetstate) {
		// Stop and release are attempted separately, so a stop that throws in a bad state still
		// lets release run.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mediaPlayer.release();
			} catch (Exception e) {
			}
			mediaPlayer = null;
			playState = STATE_IDLE;
			// Only release(true), reached through stop, stopPlayback and reset, also forgets the
			// requested state.
			if (cleartargetstate) {
				targetState = STATE_IDLE;
			}
			Logger.debug(TAG, "release, set play state : idle");
			notifyPlayState(playState);
		}
	}

	class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener{

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if(listener!=null)
				listener.onVideoSizeChanged(SystemVideoPlayer.this, width, height);
		}
	};
	
	class PreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mediaPlayer) {
			playState = STATE_PREPARED;
			Logger.debug(TAG, "onPrepared, set play state : prepared");
			notifyPlayState(playState);
			seekForwardAllowed = true;
			seekBackwardAllowed = true;
			pauseAllowed = true;

			videoWidth = mediaPlayer.getVideoWidth();
			videoHeight = mediaPlayer.getVideoHeight();
			if(listener!=null)
				listener.onPrepared(SystemVideoPlayer.this);
		}
	};

	class ErrorListener implements MediaPlayer.OnErrorListener {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.debug(TAG, "onError: " + what + "," + extra);
			// what -1 with extra 0 is swallowed without any state change. Returning true also
			// tells MediaPlayer not to call onCompletion.
			if (what == -1 && extra == 0) {
				Logger.debug(TAG, "onError 1, return true");
				return true;
			}

			playState = STATE_ERROR;
			notifyPlayState(playState);
			Logger.debug(TAG, "onError, set play state : error");
			targetState = STATE_ERROR;

			// Returns true if the outer listener handles the error. Otherwise errorOccurred is
			// set, and false lets MediaPlayer proceed to onCompletion.
			if (listener != null && listener.onError(SystemVideoPlayer.this, what, extra)) {
				Logger.debug(TAG, "onError 2, return true");
				return true;
			}
			Logger.debug(TAG, "onError 3, return false, will cause oncompletion");
			errorOccurred = true;
			return false;
		}
	};

	class CompletionListener implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			int duration = getDuration();
			Logger.debug(TAG, "onCompletion, 收到播放完毕的通知" + ", curpos:" + getCurrentPosition() + ",duration:" + duration);
			// An end reported more than 10 s before the duration, with no prior error, is passed
			// on as an IO error so buffering can continue. For example, a duration of 300000 ms at
			// position 250000 leaves 50000 > 10000.
			if (getDuration() - getCurrentPosition() > 10 * 1000 && !errorOccurred) {
				Logger.debug(TAG, "onCompletion, 收到播放完毕的通知,但是没到真正的尾部，当做IO错误处理, 以便可以继续缓冲在线资源");
				listener.onError(SystemVideoPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				return;
			} else {
				playState = STATE_COMPLETED;
				Logger.debug(TAG, "onCompletion listener, set play state : completed");
				notifyPlayState(playState);
				targetState = STATE_COMPLETED;
				if (listener != null) {
					listener.onCompletion(SystemVideoPlayer.this);
				}
			}
		}
	};

	class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
		public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
			bufferPercentage = percent;
			if(listener!=null)
				listener.onBufferingUpdate(SystemVideoPlayer.this, percent);
		}
	};

	public boolean canPause() {
		return pauseAllowed;
	}

	public boolean canSeekBackward() {
		return seekBackwardAllowed;
	}

	public boolean canSeekForward() {
		return seekForwardAllowed;
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Caches the first positive duration; a non-positive result is re-queried next call, and
	 * outside playback states it returns -1.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			if (cachedDuration > 0) {
				return cachedDuration;
			}
			cachedDuration = mediaPlayer.getDuration();
			return cachedDuration;
		}
		cachedDuration = -1;
		return cachedDuration;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	/**
	 * targetState is recorded even when nothing is playing, so the request outlives the current
	 * state.
	 */
	public void pause() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
			playState = STATE_PAUSED;
			Logger.debug(TAG, "pause, set play state : paused");
			notifyPlayState(playState);
		}
		targetState = STATE_PAUSED;
	}

	public int getTargetState() {
		return targetState;
	}
	
	/**
	 * Unspecified keeps the desired size, at-most caps it, and exactly forces the spec size; e.g.
	 * size 800 with AT_MOST 600 yields 600.
	 */
	public int resolveSize(int size, int measureSpec) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
  }

	/**
	 * In a playback state the seek goes straight to MediaPlayer and any stored position is
	 * dropped. Otherwise the position waits in seekWhenPrepared for start.
	 */
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			try {
				mediaPlayer.seekTo(msec);
			} catch (Exception e) {
				e.printStackTrace();
			}
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}
	
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener){
		this.seekCompleteListener = listener;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		openVideo();
	}

	/**
	 * Applies a stored seek before starting, and records playing as the target even when the
	 * player isn't ready yet.
	 */
	public void start() {
		if (isInPlaybackState()) {
			if (seekWhenPrepared > 0) {
				seekTo(seekWhenPrepared);
			}
			try {
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			playState = STATE_PLAYING;
			Logger.debug(TAG, "start play, set play state : playing");
			notifyPlayState(playState);
		}
		targetState = STATE_PLAYING;
	}

	public void stopPlayback() {
		release(true);
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public void setSurfaceHolder(SurfaceHolder holder) {
		// A null holder stops and releases the player, since there is nothing left to draw on.
		surfaceHolder = holder;
		if (surfaceHolder != null) {
			openVideo();
		} else {
			stop();
		}
	}
	
	public void setSurface(Surface s){
		surface = s;
		if(surface != null){
			openVideo();
		}else{
			stop();
		}
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public void resume() {
		start();
	}

	/**
	 * Right after setVideoPath the player is still preparing or in error, so start here only
	 * records targetState as playing; the result is always true.
	 */
	@Override
	public boolean play(String vidoePath) {
		reset();
		setVideoPath(vidoePath);
		start();
		return true;
	}
	
	@Override
	public void reset() {
		errorOccurred = false;
		stopPlayback();
		resetState(true);
	}

	@Override
	public void stop() {
		release(true);
	}
}
