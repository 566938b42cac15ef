/*
 * Foreground service that owns a single PlayController and connects it to broadcasts through
 * CommandReceiver, to clients through a binder, and to phone calls, headset unplugging and audio
 * focus. onCreate must run first, because it creates the controller and the AudioManager that the
 * binder and listeners use. Calls and focus loss pause with pauseTemporarily and resume with
 * resumeTemporarily, while headset removal and the pause command use pause. Destroying the service
 * unregisters the command receiver, stops the player and ends the process.
 */
package com.melnodex.child.storyhd.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melnodex.base.log.Logger;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.play.PlayController;
import com.melnodex.child.storyhd.tablet.utils.MusicNotificationHelper;
import com.melnodex.video.player.model.PlayerEvents.ControlCallback;
import com.melnodex.video.player.model.PlayerEvents.PlayerEventListener;

public class PlayService extends Service {
	private static final String TAG = "PlayService";

	/**
	 * True from onCreate until onDestroy, and static, so it can be read without a PlayService
	 * instance.
	 */
	public static boolean is_service_on = false;
	
	protected BroadcastReceiver commandReceiver = new CommandReceiver(this);// 接收控制命令
	PlayController player;

	private int maxVolume;
	private int volume;
	/**
	 * Holds the stream volume captured when muting through PlayBinder.setMuted and restored on
	 * unmute; it starts at 0.
	 */
	private int savedVolume;
	
	private final HeadsetReceiver headsetReceiver = new HeadsetReceiver();

	private PlayerEventListener playerListener;

	protected final PlayBinder binder = new PlayBinder();

	private AudioManager audioManager;
	private AudioFocusListener audioFocusListener;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(TAG, "onCreate()");
		is_service_on = true;
		// 注册广播接受者
		IntentFilter filter = new IntentFilter();
		filter.addAction("melnodex.child.storyhd.prev");// 上一首
		filter.addAction("melnodex.child.storyhd.next");// 下一首
		filter.addAction("melnodex.child.storyhd.play");//播放
		filter.addAction("melnodex.child.storyhd.pause");// 播放暂停
		filter.addAction("melnodex.child.storyhd.stop");// 停止播放
		filter.addAction("melnodex.child.storyhd.seek");// 拖动进度条
		filter.addAction("melnodex.child.storyhd.exit");// 停止service
		filter.addAction("melnodex.child.storyhd.forcenext");// 继续播放
		// Media broadcasts carry a file URI, so this filter would not match them without the file
		// data scheme.
		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);// 已卸载指定存储设备时播放作为广播接收者的service
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);// 已卸载指定存储设备时播放作为广播接收者的service
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);// 已卸载指定存储设备时播放作为广播接收者的service
		mediaFilter.addDataScheme("file");
		// From API 33 both filters are registered as not exported, so only this app and the system
		// can deliver to the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(commandReceiver, mediaFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commandReceiver, filter);
			registerReceiver(commandReceiver, mediaFilter);
		}

		player = new PlayController();

		// Call-state changes and headset plug events drive the pause logic in the inner listener
		// classes below.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(new PhoneCallListener(),PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		MusicNotificationHelper.getNotificationManager(App.getContext());
		// Each start puts the service in the foreground with a notification built from a null
		// argument.
		startForeground(67329,
				MusicNotificationHelper.buildNotification(null));

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		is_service_on = false;
		unregisterReceiver(commandReceiver);
		if(player!=null) {
			player.stopPlayer();
		}
		stopForeground(true);
		// The process is killed after cleanup, so every other component in the same process ends
		// with it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new PlayBinder, and all of them act on the same outer service state.
		return new PlayBinder();// onBind中返回一个实例，可以方便地绑定
	}

	private class PhoneCallListener extends PhoneStateListener{
		/**
		 * Set only when this listener paused a playing track, so an idle state after a call
		 * resumes only what the call interrupted.
		 */
		private boolean pausedByCall = false;
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 空闲状态 没有任何活动  
				if (pausedByCall && player != null) {
					player.resumeTemporarily();
					pausedByCall = false;
				}
				
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机状态,至少有个电话活动  
			case TelephonyManager.CALL_STATE_RINGING: // 响铃 等待接电话  
				if (player != null && player.isPlaying()) {
					pausedByCall = true;
					player.pauseTemporarily();
				}
				break;
			default:
				break;
			}}
	}
	
	public class PlayBinder extends Binder {

		public PlayService getService() {
			return PlayService.this;
		}

		public void setPlayerListener(PlayerEventListener listener) {
			// Only the first listener is kept; a second one is ignored until clearPlayerListener
			// resets the field.
			if (playerListener == null) {
				playerListener = listener;
				player.setPlayListener(playerListener);
			}
		}
		public void clearPlayerListener() {
			playerListener = null;
			player.setPlayListener(null);
		}

		public void setPlayerCallback(ControlCallback listener) {
			player.setStatusListener(listener);
		}

		public void clearPlayerCallback() {
			player.setStatusListener(null);
		}

		public int getCurrentPosition() {
			return player.getCurrentPosition();
		}

		public boolean isPlaying() {
			return player.isPlaying();
		}
		
		/**
		 * 获取音量值
		 */
		public int getVolume() {
			if (audioManager != null) {
				return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			} else {
				return 0;
			}
		}

		/**
		 * 获取最大音量值
		 */
		public int getMaxVolume() {
			return maxVolume;
		}

		/**
		 * 设置音量
		 */
		public void setVolume(int volume) {
			// Values outside 0..maxVolume are ignored; for example, with maxVolume 15,
			// setVolume(16) and setVolume(-1) change nothing.
			if (volume < 0 || volume > maxVolume) {
				return;
			}
			// Skips the call when the stream is already at this volume.
			if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == volume) {
				return;
			}
			if (audioManager != null) {
				Logger.i("volume", "player service:" + volume);
				// Flag 0 changes the volume without showing the system volume UI or playing a
				// sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				PlayService.this.volume = volume;
			}
		}

		public boolean isMuted() {
			if (audioManager != null) {
				return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
			} else {
				return false;
			}
		}
		public void setMuted (boolean iIsMuted) {
			if (audioManager == null) {
				return;
			}
			// Muted means the stream volume is exactly 0, so a request that matches the current
			// state does nothing.
			if (iIsMuted != isMuted()) {
				if (iIsMuted) {
					savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				} else {
					// Unmuting clears the stream mute flag and then restores savedVolume, which is
					// 0 if the stream reached 0 without going through this method.
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
				}
			}
		}
	}
	
	@TargetApi(8) 
	final void requestAudioFocus() {
		if (Build.VERSION.SDK_INT < 8) {
			return;
		}
		Logger.i(TAG, "Request audio focus");
		// abandonAudioFocus sets audioManager to null, so here it is fetched again and the volume
		// limits are read again before focus is requested.
		if (audioManager == null) {
			
			audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// The listener is created once and reused, so the same instance is passed to every request
		// and to abandonAudioFocus.
		if (audioFocusListener == null) {
			audioFocusListener = new AudioFocusListener();
		}
		int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// A denied request is only logged, and the caller in CommandReceiver still starts
		// playback.
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Logger.i(TAG, "请求焦点失败. " + result);
			return;
		} else {
			Logger.i(TAG, "请求焦点结果. " + result);
		}
	}

	@TargetApi(8) 
    private void abandonAudioFocus() {
		if (Build.VERSION.SDK_INT < 8) {
			return;
		}
		Logger.i(TAG, "Abandon audio focus");
		if (audioManager != null && audioFocusListener != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioFocusListener = null;
			audioManager = null;
		}
    }

	private class HeadsetReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// The sp_headphone_pause preference defaults to true, so headset handling is on unless
			// it has been turned off.
			if(!Preferences.getBoolean("sp_headphone_pause" , true )) {
				return;
			}
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
		          // The state extra is 0 when unplugged and 1 when plugged; the default 4 matches
		          // neither case, so an intent without the extra is ignored.
		          int state = intent.getIntExtra("state", 4);
		          switch (state) {
		          case 0:
		        		if (player != null&& player.isPlaying()) {
		      				// Unplugging uses a full pause rather than pauseTemporarily, and it
		      				// does not set PhoneCallListener's pausedByCall flag.
		      				player.pause();
		      			}
		        	  break;
		          case 1:
		        	  break;
		          }
			}
		}
	}
	
	@SuppressLint("NewApi") private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	    
	    public void onAudioFocusChange(int focusChange) {
	    	Logger.i(TAG, "焦点状态改变state change : " + focusChange);
	        switch (focusChange) {
	        	// All three gain kinds fall through to the same resume call.
	        	case AudioManager.AUDIOFOCUS_GAIN:
	        		// resume
	        	case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
	        		// resume
	        	case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
	        		// resume
	        		Logger.i(TAG, "gain focus.");
	        		if (player != null) {
	        			player.resumeTemporarily();
	        		}
	                break;
	        	case AudioManager.AUDIOFOCUS_LOSS:
	        	// Permanent and transient loss both pause with pauseTemporarily, which pairs with
	        	// the resumeTemporarily call on focus gain.
	        	case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	        		// pause
	        		if (player == null) {
	        			break;
	        		}
	        		player.pauseTemporarily();
	        		break;
	        	case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	        		// keep playing
	        		break;
			default:
				Logger.i(TAG, "unknow audio focus change");
			break;
		}
	}}
	/**
	 * Reports an error with fixed arguments to the bound listener; CommandReceiver calls it when
	 * storage is removed, and it does nothing if no listener is bound.
	 */
	void notifyListener() {
		if (playerListener != null) {
			playerListener.onError(false, 0, 5, 0);
		}
	}
}
