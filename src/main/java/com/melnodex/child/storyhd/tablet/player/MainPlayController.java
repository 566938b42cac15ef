/*
 * Process-wide controller that binds to PlayService and caches playback state pushed by its
 * PlayerEventRelay. That state covers the current bean, duration, position, total and buffered
 * length. It fans player events out to registered listeners through forEachListener, and turns
 * buttons and seek-bar drags into broadcast intents. It also pauses playback when the position
 * comes within a set distance of the buffered edge, and resumes once the buffer has grown enough
 * again. Getters and seeks do nothing useful until connect has completed the service binding.
 */
package com.melnodex.child.storyhd.tablet.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.SeekBar;

import com.melnodex.base.log.Logger;
import com.melnodex.base.storage.StorageSpace;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.service.PlayService;
import com.melnodex.video.AppInfo;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.message.MessageType;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.player.model.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

public class MainPlayController implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Static and replaced on every getInstance call, so broadcasts and UI posts always go through
	 * the most recently supplied activity.
	 */
	static Activity act;
	private final String tag = "MainPlayController";
	/**
	 * Seek-bar scale. All progress values in this class run from 0 to 200 rather than from 0 to
	 * 100.
	 */
	private final int maxProgress = 200;
	private static PlayConnection mPlayConnection;
	private PlayService.PlayBinder mPlayBinder;
	private static MainPlayController instance;
	/**
	 * Throttles seek commits to one per second. onStartTrackingTouch resets it to 0, so the first
	 * release after a new drag always commits.
	 */
	private long lastSeekTime = 0;
	long totalLength = 0, duration = 0, position = 0;
	private long bufferedLength = 0;
	boolean playing;

	/**
	 * True while the user drags the seek bar. onPlayProgress ignores position updates during that
	 * time, so the thumb is not pulled back.
	 */
	private boolean isInSeeking = false;
	/**
	 * True after this class auto-paused playback because it ran too close to the buffered edge.
	 * onBufferProgress clears it when it resumes.
	 */
	private boolean isInBuffering = false;
	private boolean isConnected = false;

	CommonBean currentBean = null;
	boolean previewShown = false;

	/**
	 * Kept in registration order. invoke moves a re-registered listener to the end, so no listener
	 * appears twice.
	 */
	private List<PlayerEvents.PlayerEventListener> eventListeners = new ArrayList<PlayerEvents.PlayerEventListener>();

    private PlayerEvents.PlayerEventListener mPlayerListener = new PlayerEventRelay(this);

	/**
	 * Private constructor. It also publishes the activity to PlayState and creates the single
	 * service connection reused by bind and unbind.
	 */
	private MainPlayController(Activity activity) {
		act = activity;
		mPlayConnection = new PlayConnection();
		PlayState.mActivity = activity;
	}

	/**
	 * Creates the controller on the first call. Later calls only swap in the new activity and
	 * return the same instance.
	 */
	public static MainPlayController getInstance(Activity activity) {
		if (instance == null) {
			instance = new MainPlayController(activity);
		}
		act = activity;
		return instance;
	}

	/**
	 * Each getter returns 0 or false until the service is connected.
	 */
	public int getPosition() {
		// Position is read live from the binder, while duration and buffered length come from
		// fields that the relay updates.
		if (isConnected)
			return mPlayBinder.getCurrentPosition();
		else
			return 0;
	}

	public int getDuration() {
		if (isConnected)
			return (int) duration;
		else
			return 0;
	}

	public int getBufferedPosition() {
		if (isConnected)
			return (int) bufferedLength;
		else
			return 0;
	}

	public void seekTo(int seekPos) {
		if (isConnected)
			sendSeekBroadcast(seekPos);
	}

	public boolean isPlaying() {
		if (isConnected)
			return mPlayBinder.isPlaying();
		else
			return false;
	}

	/**
	 * Registers a listener and immediately replays the cached bean, timing fields and playing flag
	 * through onPlay, so a new screen draws the current state at once.
	 */
	public void invoke(PlayerEvents.PlayerEventListener el) {
		if (null == el)
			return;

		eventListeners.remove(el);
		eventListeners.add(el);

		el.onPlay(currentBean, duration, position, 0, 0, playing, false);
	}

	public void removeListener(PlayerEvents.PlayerEventListener el) {
		eventListeners.remove(el);
	}

	public void connect() {
		bindPlayService();
	}

	public void ensureConnected() {
		connect();
	}

	public void disconnectWithExit() { disconnect(true); }

	/**
	 * Starts the service before binding it, so the service keeps running after unbindService.
	 * Exceptions from either call are swallowed.
	 */
	public void bindPlayService() {
		if (isConnected)
			return;

		try {
			Intent service = new Intent(act, PlayService.class);
			act.startService(service);
			act.bindService(new Intent(act, PlayService.class), mPlayConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
	}

	/**
	 * Detaches the binder callbacks even if not connected. It unbinds and optionally broadcasts
	 * the exit action only when an activity exists and the binding is live.
	 */
	public void disconnect(boolean exitProcess) {
		Logger.d(tag, "disconnect()");
		if (null != mPlayBinder) {
			mPlayBinder.clearPlayerListener();
			mPlayBinder.clearPlayerCallback();
		}
		if (null != act && isConnected) {
			act.unbindService(mPlayConnection);
			Logger.d(tag, "disconnect");
			if (exitProcess) {
				Intent exit = new Intent("melnodex.child.storyhd.exit");
				act.sendBroadcast(exit);
			}
		}

		isConnected = false;
	}

	/**
	 * A positive limit starts the primary sleep counter and forces play mode 0. Zero or less
	 * cancels the counter and restores defaultMode.
	 */
	public void applyPlayLimit(int playLimit, int defaultMode) {
		if (playLimit > 0) {
			SleepTimer.getInstance().start(false, playLimit);
			setPlayMode(0);
		} else {
			SleepTimer.getInstance().cancel();
			setPlayMode(defaultMode);
		}
	}

	/**
	 * Stores the mode globally, then dispatches a PlayStateObserver so PlaybackListeners receive
	 * onPlayChanged(false).
	 */
	private void setPlayMode(int mPlayMode) {
		PlayState.mPlayMode = mPlayMode;
		TaskManager.getInstance().dispatch(MessageType.OBSERVER_PLAY, new PlayStateObserver(this));
	}

	public void onResume() {

	}

	/**
	 * Ignored unless PlayState reports that something is playing.
	 */
	public void next() {
		if (!PlayState.mPlaying) {
			return;
		}
		Intent intent = new Intent("melnodex.child.storyhd.forcenext");
		act.sendBroadcast(intent);

		UmengHelper.reportEvent("ActPlayOperate", "next");
	}

	public void prev() {
		if (!PlayState.mPlaying)
			return;
		Intent fs = new Intent("melnodex.child.storyhd.prev");
		act.sendBroadcast(fs);
		UmengHelper.reportEvent("ActPlayOperate", "prev");
	}

	/**
	 * Debounced by ClickUtils. With nothing playing, no broadcast is sent. Instead the user sees a
	 * storage tip, a low-space tip, or a prompt to choose a song, in that order of checks.
	 */
	public void playOrPause() {
		if (!ClickUtils.canClick("play_pause_btn"))
			return;
		if (!PlayState.mPlaying) {
			if (!StorageSpace.isAvailable()) {
				ToastUtil.show(AppConstants.TIP_NO_SDCARD_PLAY);
				return;
			}
			if (StorageSpace.getFreeSpace() <= 10) {
				ToastUtil.show(AppConstants.TIP_NO_SPACE);
				return;
			}

			ToastUtil.show(AppInfo.getString(R.string.choose_song_to_play));
			return;
		}

		sendActionWithStat("ActPlayOperate", "PlayOrPause", "melnodex.child.storyhd.pause");
	}

	private void sendAction(String action) {
		sendActionWithStat(null, null, action);
	}

	/**
	 * The broadcast is skipped when no activity is set. The analytics event is reported only when
	 * item is non-empty.
	 */
	private void sendActionWithStat(String item, String type, String action) {
		Intent intent = new Intent(action);
		if (act != null)
			act.sendBroadcast(intent);

		if (!StringUtils.isEmpty(item))
			UmengHelper.reportEvent(item, type);
	}

	public void pauseIfPlaying() {
		if (isPlaying()) {
			Intent intent = new Intent("melnodex.child.storyhd.pause");
			act.sendBroadcast(intent);
			UmengHelper.reportEvent("ActPlayOperate", "VideoPlayOrPause");
		}
	}

	public void stop() {
		Intent fs = new Intent("melnodex.child.storyhd.stop");
		act.sendBroadcast(fs);
	}

	/**
	 * Runs the callback on the caller's thread for each listener, in list order. Callers needing
	 * the UI thread post a Runnable first.
	 */
	void forEachListener(ListenerCallback cb) {
		if (eventListeners != null) {
			for (int i=0; i<eventListeners.size(); i++) {
				cb.invoke(eventListeners.get(i));
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		lastSeekTime = 0;
		isInSeeking = true;
	}

	/**
	 * Maps the thumb back to a time as duration * progress / 200. For example, duration 300000 at
	 * progress 50 seeks to 75000. Every branch below the buffered mark sends that same seek and
	 * differs only in its log line. At or past the buffered mark, the code seeks only when the
	 * thumb is at 200, and then it seeks to the full duration. isInSeeking is cleared even when
	 * the throttle skips the seek.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		long time = System.currentTimeMillis();
		if (time - lastSeekTime > 1000) {
			lastSeekTime = time;
			int newProgress = seekBar.getProgress(); // 0--maxProgress
			int bufferProgress = seekBar.getSecondaryProgress();
			if (newProgress < bufferProgress) {
				// 根据新的进度来设置播放时间
				long newpos = (duration * newProgress / maxProgress);
				if (bufferedLength == totalLength) {
					sendSeekBroadcast((int) newpos);
					Logger.log(tag, "sendSeekEvent 5");
				} else if (!isInBuffering && ((bufferProgress - newProgress) * totalLength / maxProgress) <= AppConstants.BUFFER_PAUSE_LEN) {
					sendSeekBroadcast((int) newpos);
					Logger.log(tag, "sendSeekEvent 1");
				} else if (isInBuffering && ((bufferProgress - newProgress) * totalLength / maxProgress) >= AppConstants.BUFFER_RESUME_LEN) {
					sendSeekBroadcast((int) newpos);
					Logger.log(tag, "sendSeekEvent 2");
				} else {
					sendSeekBroadcast((int) newpos);
					Logger.log(tag, "sendSeekEvent 3");
				}
			} else {
				if (newProgress == 200) {
					sendSeekBroadcast((int) duration);
					Logger.log(tag, "sendSeekEvent 4");
                }
			}
		}
		isInSeeking = false;
	}

	/**
	 * Player callbacks may arrive off the UI thread, so the listener fan-out and notification
	 * update are posted to the activity.
	 */
	void notifyPlayingChanged(boolean prepared) {
		act.runOnUiThread(new PlayingStateDispatch(this, prepared));
	}

	/**
	 * Duration is stored even when the update is otherwise ignored. Auto-pause runs only while the
	 * file is still downloading and no auto-pause is active. It fires when the buffered lead
	 * scaled to bytes is at most BUFFER_PAUSE_LEN and the buffer is below 190 of 200. For example,
	 * total 1000000 with bufferProgress 100 and newProgress 98 gives a lead of 2 * 1000000 / 200 =
	 * 10000.
	 */
	public void onPlayProgress(long duration, long position) {
		this.duration = duration;
		if (duration <= 0 || isInSeeking) {
			return;
		}
		this.position = position;
		if (this.position < 0) {
			return;
		}
		int newProgress = computePercent(this.duration, this.position);

		if (totalLength != bufferedLength && totalLength != 0 && !isInBuffering) {
			int bufferProgress = computePercent(totalLength, bufferedLength);
			if (newProgress < bufferProgress && (((bufferProgress - newProgress) * totalLength / maxProgress) <= AppConstants.BUFFER_PAUSE_LEN && bufferProgress < maxProgress - 10)) {
				isInBuffering = true;
				sendAction("melnodex.child.storyhd.pause");
			}
		}
	}

	/**
	 * Scales pos into the 0..200 seek-bar range. A zero limit returns 0 instead of dividing. For
	 * example, limit 400 and pos 100 give 50.
	 */
	private int computePercent(long limit, long pos) {
		if (limit == 0) {
			return 0;
		}

		return (int) (maxProgress * pos / limit);
	}

	/**
	 * When an auto-pause is active, it sends the pause action again to end it. This happens once
	 * the lead over playback reaches BUFFER_RESUME_LEN, or once the file is fully buffered, which
	 * counts as 200.
	 */
	public void onBufferProgress(long length, long position) {
		totalLength = length;
		this.bufferedLength = position;

		if (totalLength <= 0 || bufferedLength < 0) {
			return;
		}

		int bufferProgress = totalLength == bufferedLength ? maxProgress : (int) (maxProgress * bufferedLength / totalLength);
		if (isInBuffering) {

			if ((((bufferProgress - computePercent(duration, this.position)) *
					totalLength / maxProgress) >= AppConstants.BUFFER_RESUME_LEN) || bufferProgress == maxProgress) {
				Intent intent = new Intent("melnodex.child.storyhd.pause");
				act.sendBroadcast(intent);
				Logger.log(tag, "sendSeekEvent 6");
				isInBuffering = false;
			}
		}
	}

	/**
	 * Seeks are always marked non-local. pos carries the target in the same units as duration.
	 */
	private void sendSeekBroadcast(int position) {
		Intent seek = new Intent("melnodex.child.storyhd.seek");
		seek.putExtra("local", false);
		seek.putExtra("pos", position);
		act.sendBroadcast(seek);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}
    
	/**
	 * Live binding. On connect it marks the controller connected and registers the relay with the
	 * binder. On disconnect it detaches the relay and drops the binder so the getters fall back to
	 * defaults.
	 */
	private class PlayConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			isConnected = true;
			mPlayBinder = (PlayService.PlayBinder) service;
			mPlayBinder.setPlayerListener(mPlayerListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (mPlayBinder != null) {
				mPlayBinder.clearPlayerListener();
				mPlayBinder.clearPlayerCallback();
			}
			mPlayBinder = null;
			isConnected = false;
		}
	}

	/**
	 * One step of a fan-out over eventListeners. Each event type has its own implementation
	 * carrying that event's arguments.
	 */
	interface ListenerCallback {
		void invoke(PlayerEvents.PlayerEventListener el);
	}
}
