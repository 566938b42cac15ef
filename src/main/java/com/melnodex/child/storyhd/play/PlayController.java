/*
 * Plays one chapter at a time from the shared PlayState chapter list, either from a local file or
 * while a PlayDownloader fills a temp file. play() tears down the previous chapter, tunes buffer
 * thresholds and starts a download; the inner handler receives download progress and, once enough
 * bytes exist, starts a PlayRunnable thread that opens the file and starts a once-per-second
 * progress timer. Navigation and error paths all go through stopPlayback and then play(), and the
 * shared player field lets stale threads see that they have been replaced. Listener callbacks
 * report each stage to the UI.
 */
package com.melnodex.child.storyhd.play;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.data.history.HistoryDataMgr;
import com.melnodex.child.storyhd.tablet.player.SleepTimer;
import com.melnodex.child.storyhd.tablet.utils.MusicNotificationHelper;
import com.melnodex.media.player.AudioPlayerBase;
import com.melnodex.media.player.AudioTrackPlayer;
import com.melnodex.video.ad3.PlaybackEvents;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.CachePaths;
import com.melnodex.video.player.model.PlayerEvents;
import com.melnodex.video.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Timer;

/**
 * 播放控制类
 *
 */
public class PlayController {
	private static final String TAG = "PlayController";

	/**
	 * Event labels passed to UmengHelper.reportEvent under "PlayFail".
	 */
	private static final String DOWNLOAD_FAIL = "DownloadFail";
	private static final String START_EXCEPTION = "StartException";
	private static final String PLAYING_ERROR = "PlayingError";
	private static final String ASL_FAIL = "AslFail";
	private static final String ASL_FAIL_NO_NET = "AslFailNoNet";

	/**
	 * Lower limits in bytes that configureBuffer applies to the start, pause and resume thresholds
	 * when the extension is "wma".
	 */
	private static final int WMA_START_MIN_LEN = 200000;
	private static final int WMA_PAUSE_MIN_LEN = 100000;
	private static final int WMA_RESUME_MIN_LEN = 200000;

	private static final int START_BUFFER_MULT = 5;
	private static final int PAUSE_BUFFER_MULT = 3;
	private static final int RESUME_BUFFER_MULT = 5;

	/**
	 * Fixed start threshold for aac when not in fallback; it replaces the computed value instead
	 * of acting as a lower limit.
	 */
	private static final int AAC_START_LEN = 130944;
	private static final int AAC_PAUSE_MIN_LEN = 20480;

	/**
	 * When true, configureBuffer uses the larger start thresholds.
	 */
	boolean isFallback = false;

	private CommonBean currentBean;
	private String currentUrl;
	private String localPath;
	private Timer progressTimer;
	/**
	 * player is the active instance; PlayRunnable compares it with its own instance to tell
	 * whether it has been superseded.
	 */
	private AudioPlayerBase filePlayer, streamPlayer;
	AudioPlayerBase player;
	private PlayDownloader downloadTask;
	private boolean isPausedByUser;
	private PlayerEvents.PlayerEventListener playListener = null;
	private PlayerEvents.ControlCallback statusListener = null;
	private PlayerEvents.ActionCallback eventListener = null;
	int duration;
	/**
	 * Counts download-error restarts; stopPlayback does not reset it, only resetRetry does.
	 */
	int errorRetryCount = 0;
	boolean isDownloading;
	boolean isStarted;
	/**
	 * Starts at 1, so PlayRunnable makes at most three open attempts before giving up.
	 */
	int retryCount = 1;
	boolean isCacheReady = false;
	int seekCount = 0;
	long bufferedTime = 0;
	long lastReported = 0;
	int nextRetry = 0;
	private Handler playHandler;
	private int startPosition; // 播放开始后跳转的位置
	private long startTime;

	long totalLength;
	long downloadedLength;

	private long seekOffset = 0;

	int playedBytes = 0;
	boolean isPausedByPlayer = false;
	int bufferState = 0;
	long lastBuffered = 0;

	private AudioPlayerBase.PlayerEventListener bufferListener = new PlayerCompletionListener(
			this);
	AudioPlayerBase.PlayerStateListener stateListener = new PlayerErrorListener(
			this);
	/**
	 * What the errorHandler is sent once a download completes.
	 */
	static int checkDurMessageId;
	private Handler errorHandler = new com.melnodex.child.storyhd.play.PlayHandler(this);
	static int playCount;

	public PlayController() {
		Logger.debug(TAG, "PlayController()");
	}

	/**
	 * Runs download messages for the current chapter. Each case first compares currentBean.tableId
	 * with msg.arg2, so late messages from a downloader of an earlier chapter are dropped.
	 */
	private class PlayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case AppConstants.PLAY_DOWNLOAD_FILELENGTH: {
					if (PlayController.this.currentBean.tableId != msg.arg2) {
						Logger.log(TAG, "o, 不是这首歌1");
						return;
					}
					totalLength = msg.arg1;
					notifyFileLength(totalLength);
					Logger.log(TAG, "fileLength " + totalLength + ": download:"
							+ downloadedLength);
					break;
				}
				case AppConstants.PLAY_DOWNLOAD_LOADLENGTH: {
					if (PlayController.this.currentBean.tableId != msg.arg2) {
						Logger.log(TAG, "o, 不是这首歌2");
						return;
					}
					int downloadLen = msg.arg1;
					downloadedLength = downloadLen;
					notifyDownloaded(downloadedLength);
					Logger.log(TAG, "Downlaodlen " + downloadedLength);
					// Once the whole file has arrived, the temp file is renamed to the cache path
					// under the same "tableId-shareCount" key, so isCachedFile can find it next
					// time. Clearing playHandler also stops startDownload from starting another
					// download until play creates a new handler.
					if (downloadLen == totalLength) {
						String ext = currentUrl != null && currentUrl.indexOf("mp3") != -1 ? "mp3" : "aac";
						String defaultPath = CachePaths.getTempPath(
								currentBean.tableId + "-"
										+ currentBean.shareCount, ext);
						String finalPath = CachePaths.getCachePath(currentBean.tableId
								+ "-" + currentBean.shareCount, ext);
						File defaultFile = new File(defaultPath);
						File finalFile = new File(finalPath);
						if (defaultFile.renameTo(finalFile)) {
							localPath = finalPath;
						}
						lastBuffered = downloadLen;
						Logger.debug(TAG, "发送CHECK_DUR消息，重新加载,length:" + downloadLen	+ "，mFileLength：" + totalLength);
						errorHandler.sendEmptyMessage(checkDurMessageId);
						playHandler = null;
					}
					// Starts playback once the download passes the start threshold, e.g. 130944
					// bytes for aac outside fallback. isStarted blocks a second thread on later
					// messages. If the file is already complete, PlayRunnable gets true and uses
					// the file player; otherwise it streams with AudioTrackPlayer.
					if (!isStarted && isDownloading) {
							if (downloadLen >= AppConstants.BUFFER_START_LEN) {
								lastBuffered = downloadLen;
								isStarted = true;
								isDownloading = false;
								Logger.log(TAG, "启动播放线程");
								boolean downloadFinished = false;
								if (downloadLen == totalLength) {
									downloadFinished = true;
								}
								Thread start = new Thread(new PlayRunnable(
										downloadFinished));
								start.setName("PlayNetRunnable");
								start.start();
							}
					}

					break;
				}
				// Until the player has started, only "cacheFileRemoved" restarts playback and
				// other errors are ignored. After that, other errors restart through play twice
				// (errorRetryCount 0 and 1), then the chapter is skipped.
				case AppConstants.PLAY_DOWNLOAD_ERROR: {
					if (PlayController.this.currentBean.tableId != msg.arg2) {
						Logger.log(TAG, "o, 不是这首歌3");
						return;
					}

					Logger.debug(TAG, "播放控制 收到错误" + msg.obj);
					PlayState.mErrorList.add(PlayState.mRid);
					if (player != null && !player.hasStarted()) {
						if (msg.obj.equals("cacheFileRemoved")) {
							Logger.debug(TAG,
									"收到错误 (msg.obj).equals(cacheFileRemoved)");
							// 缓存文件被删除 重新播放
							stopPlayback();
							ToastUtil.show("缓存文件被删除,重新为您播放");
							play();
							return;
						}
						Logger.debug(TAG, "收到错误 其他");
						return;
					}
					if (msg.obj.equals("cacheFileRemoved")) {
						// 缓存文件被删除 重新播放
						stopPlayback();
						ToastUtil.show("缓存文件被删除,重新为您播放");
						play();
						return;
					}
					Logger.debug(TAG, "播放控制 收到错误 其他错误");

					// With errorRetryCount at 0 and then 1, play() restarts the chapter; on the
					// third error the failure is reported, the UI is notified and the next chapter
					// is requested.
					if (errorRetryCount < 2) {
						play();
						errorRetryCount++;
					} else {
						logError(" DownloadFail: media " + currentBean.title
								+ "url = " + currentUrl + " error msg: ",
								(Exception) msg.obj);
						UmengHelper.reportEvent("PlayFail", DOWNLOAD_FAIL);
						if (currentBean != null) {
							saveLog("下载中错误 " + currentBean.title);
							Logger.log("test", "下载中错误 " + currentBean.title);
						}

						notifyLoading(false);
						notifyProgress(currentBean.tableId, 1, 9);
						stopPlayback();
						sendNextBroadcast();
					}
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				logError(" PlayHandler Error:", e);
			}
		}
	}

	/**
	 * 开始播放接口
	 */

	public synchronized void play() {
		Logger.debug(TAG, "play()");
		AppConstants.RESTART_APP = false;

		stopPlayback();
		notifyLoading(true);

		UmengHelper.reportEvent("PlayAllSrc", PlayState.mCurBook.method + "");

		if (PlayState.mIndex < 0) {
			PlayState.mIndex = 0;
		}

		if (PlayState.mIndex >= PlayState.mChapterList.size()) {
			return;
		}

		currentBean = PlayState.mChapterList.get(PlayState.mIndex);

		HistoryDataMgr.Ins.setCurrentIndex(PlayState.mIndex);

		currentBean = PlayState.mChapterList.get(PlayState.mIndex);
		PlayState.mRid = PlayState.getCurrentBookId();

		PlayState.mPlaying = true;
		playHandler = new PlayHandler();
		// episodeCount is taken as seconds and turned into milliseconds, e.g. 300 gives 300000; 0
		// leaves the duration to PlayRunnable.
		duration = currentBean.episodeCount * 1000;
		if (duration != 0) {
			notifyDuration(duration);
		}
		notifyBegin(currentBean.tableId);

		// 播放通知栏
		MusicNotificationHelper
				.showNotification(currentBean.title + "-" + currentBean.subtitle);

		currentUrl = currentBean.pickPlayUrl();

		// The format is chosen by a substring test on the URL: any URL containing "mp3" is mp3,
		// and all others, null included, are aac.
		String curFormat = "aac";
		if (currentUrl != null && currentUrl.indexOf("mp3") != -1) {
			configureBuffer(128, "mp3");
			curFormat = "mp3";
		} else {
			configureBuffer(48, "aac");
			curFormat = "aac";
		}

		if (currentBean.isHot) {
			startPlayThread();
		} else {
			if (!isCachedFile(curFormat)) {
				localPath = CachePaths.getTempPath(currentBean.tableId + "-"
						+ currentBean.shareCount, curFormat);
			}
			Logger.log(TAG, "开始播放：path " + localPath + ",name："
					+ currentBean.title);
			startDownload();
		}
	}

	/**
	 * Tries three locations in order. A file counts only when its length equals shareCount. As a
	 * side effect, localPath is left at the last candidate checked, and play overwrites it with
	 * the temp path when nothing matches.
	 */
	private boolean isCachedFile(String format) {
		localPath = CachePaths.getSavedPath(currentBean.tableId + "-" + 0, format);
		File cacheFile = new File(localPath);
		if (cacheFile.exists() && currentBean.shareCount == cacheFile.length()) {
			return true;
		}
		localPath = CachePaths.getSavedPath(currentBean.tableId + "-"
				+ currentBean.shareCount, format);
		cacheFile = new File(localPath);
		if (cacheFile.exists() && currentBean.shareCount == cacheFile.length()) {
			return true;
		}
		localPath = CachePaths.getCachePath(currentBean.tableId + "-"
				+ currentBean.shareCount, format);
		cacheFile = new File(localPath);
		if (cacheFile.exists() && currentBean.shareCount == cacheFile.length()) {
			return true;
		}
		return false;
	}

	/**
	 * Plays cacheKey as a local file without downloading. It returns quietly when mIndex is -1 or
	 * the list is empty.
	 */
	private void startPlayThread() {
		if (PlayState.mIndex == -1 || PlayState.mChapterList == null
				|| PlayState.mChapterList.size() == 0)
			return;
		currentBean = PlayState.mChapterList.get(PlayState.mIndex);
		localPath = currentBean.cacheKey;
		Logger.debug(TAG, "启动播放线程");
		PlayState.mPlaying = true;
		PlayState.mRid = currentBean.tableId;
		notifyBegin(currentBean.tableId);
		try {
			isStarted = true;
			isDownloading = false;
			Thread start = new Thread(new PlayRunnable(true));
			start.setName("PlayRunnable");
			start.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the shared AppConstants thresholds as multiple × byterate × 128 bytes. For mp3 at 128:
	 * start 81920 (163840 in fallback), pause 49152, resume 81920. For aac at 48: start 130944,
	 * pause max(18432, 20480) = 20480, resume 30720.
	 */
	private void configureBuffer(int byterate, String extension) {
		if (!isFallback) {
			AppConstants.BUFFER_START_LEN = START_BUFFER_MULT * byterate * 128;
		} else {
			AppConstants.BUFFER_START_LEN = 10 * byterate * 128;
		}
		AppConstants.BUFFER_PAUSE_LEN = PAUSE_BUFFER_MULT * byterate * 128;
		AppConstants.BUFFER_RESUME_LEN = RESUME_BUFFER_MULT * byterate * 128;
		if (extension.equals("wma")) {
			AppConstants.BUFFER_START_LEN = Math.max(
					AppConstants.BUFFER_START_LEN, WMA_START_MIN_LEN);
			AppConstants.BUFFER_PAUSE_LEN = Math.max(
					AppConstants.BUFFER_PAUSE_LEN, WMA_PAUSE_MIN_LEN);
			AppConstants.BUFFER_RESUME_LEN = Math.max(
					AppConstants.BUFFER_RESUME_LEN, WMA_RESUME_MIN_LEN);
		} else if (extension.equals("aac")) {
			if (!isFallback) {
				AppConstants.BUFFER_START_LEN = AAC_START_LEN;
			} else {
				AppConstants.BUFFER_START_LEN = 5237760L;
			}
			AppConstants.BUFFER_PAUSE_LEN = Math.max(
					AppConstants.BUFFER_PAUSE_LEN, AAC_PAUSE_MIN_LEN);
		}
		Logger.debug(TAG, "start: " + AppConstants.BUFFER_START_LEN
				+ ", pause: " + AppConstants.BUFFER_PAUSE_LEN + ", resume: "
				+ AppConstants.BUFFER_RESUME_LEN);
		Logger.debug(TAG, "bitrate: " + byterate + " kbps");
	}

	/**
	 * Does nothing without a playHandler, which play creates and resetState or a completed
	 * download clears.
	 */
	private void startDownload() {
		Logger.log(TAG, "DownloadRunnable");
		if (playHandler != null) {
			downloadTask = new PlayDownloader(localPath, playHandler,
					currentBean, false);
			if (downloadTask != null) {
				downloadTask.startAsync();
				isDownloading = true;
			}
		}
	}

	/**
	 * Opens and starts one player on a background thread. The isLocal flag chooses the player
	 * type.
	 */
	class PlayRunnable implements Runnable {
		public boolean isLocal = false;
		private AudioPlayerBase own;

		public PlayRunnable(boolean local) {
			isLocal = local;
		}

		private void createPlayer() {
			if (isLocal) {
				filePlayer = new SystemMediaPlayer();
				player = filePlayer;
			} else {
				streamPlayer = new AudioTrackPlayer();
				player = streamPlayer;
			}
			own = player;
		}

		@Override
		public void run() {
			try {
				Logger.log(TAG, "PlayRunnable.run()");
				notifyLoading(false);
				createPlayer();
				own.setStateListener(stateListener);
				own.setEventListener(bufferListener);
				boolean ok = own.open(localPath);
				// Retries every 3 seconds but stops early if another play or stopPlayback has
				// replaced player, so a stale thread does not keep a file open.
				while (!ok && retryCount < 3 && player == own) {
					Thread.sleep(3000L);
					retryCount++;
					Logger.debug(TAG, "播放重试 " + retryCount + "次");
					ok = own.open(localPath);
				}
				// A superseded thread releases only its own instance and leaves the current player
				// alone.
				if (player != own) {
					try {
						own.release();
					} catch (Exception e) {
					}
					return;
				}

				if (duration == 0 && ok) {
					duration = player.getDuration();
					notifyDuration(duration);
				}

				// After the open attempts are used up, the chapter is reported as failed and the
				// next one is requested through a broadcast.
				if (!ok) {
					UmengHelper.reportEvent("PlayFail", START_EXCEPTION);
					if (currentBean != null) {
						saveLog("开始播放错误 " + currentBean.title);
						Logger.log("test", "开始播放错误 " + currentBean.title);
					}
					isFallback = true;
					notifyProgress(PlayState.mBookId, 0, 4);
					stopPlayback();
					sendNextBroadcast();
					return;
				}
				if (ok) {
					notifyPlayState(false);
				}
				// Applies a pending start position only after a successful open, since seekTo
				// refuses players that are neither playing nor paused.
				if (startPosition != 0) {
					seekTo(startPosition);
				}
				// 以播放器返回的时长为准
				if (player.getDuration() - duration <= 120 * 1000
						|| duration - player.getDuration() <= 120 * 1000
						|| duration == 0) {
					duration = player.getDuration();
				}
				Logger.debug(TAG, "播放器发送音频总时间: " + duration);
				notifyDuration(duration);
				startProgressTimer();
			} catch (Exception e) {
				// An exception while starting waits 3 seconds, then skips to the next chapter only
				// if this thread's player is still the current one.
				try {
					// 播放过程中抛出了异常，切换下一首
					logError(" MediaPlayerPlayException: ", e);
					UmengHelper.reportEvent("PlayFail", START_EXCEPTION);
					Thread.sleep(3000L);
					if (player != own) {
						return;
					}
					isFallback = true;
					stopPlayback();
					sendNextBroadcast();
				} catch (Exception e1) {
				}
			}
		}
	}


	/**
	 * Runs PlayProgressTask every second after a one-second delay; stopPlayback cancels it.
	 */
	private void startProgressTimer() {
		progressTimer = new Timer();
		progressTimer.schedule(new PlayProgressTask(this), 1000, 1000);
	}

	/**
	 * Returns 0 when no player exists, e.g. between chapters.
	 */
	public int getCurrentPosition() {
		if (player == null) {
			return 0;
		}
		return player.getCurrentPosition();
	}

	public boolean isPlaying() {
		if (player == null)
			return false;
		return player.isPlaying();
	}

	/**
	 * 暂停或恢复播放
	 * 
	 * @return 恢复播放或没有播放器时返回false
	 */

	public boolean pause() {
		try {
			if (player == null)
				return false;
			if (player.isPlaying()) {
				player.pause();
				isPausedByPlayer = false;
				notifyPlayState(true);
				return true;
			} else if (player.isPaused()) {
				if (!isPausedByUser) {
					player.resume();
					notifyPlayState(false);
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * 定位到时间点
	 *
	 * @param pos
	 *            时间点
	 * @return 是否操作成功
	 */

	public boolean seekTo(int pos) {
		try {
			if (pos == duration && duration != 0) {
				// done
				stopPlayback();
				sendNextBroadcast();
				return true;
			}
			if (player == null)
				return false;

			if (!player.canSeek()) {
				return false;
			}

			if (!player.isPlaying() && !player.isPaused()) {
				return false;
			}

			player.seekTo(pos);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 恢复被临时暂停的播放
	 */

	public boolean resumeTemporarily() {
		try {
			if (player == null)
				return false;
			// 如果播放器自己暂停,并且之前不是用户手动暂停,则需要主动触发继续播放
			if (isPausedByPlayer && player.isPaused() && !isPausedByUser) {
				player.resume();
				isPausedByPlayer = false;
				notifyPlayState(false);
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Pauses and marks the pause as temporary so resumeTemporarily can undo it. Returns false when
	 * nothing was playing.
	 */
	public boolean pauseTemporarily() {
		try {
			if (player == null)
				return false;
			if (player.isPlaying()) {
				player.pause();
				isPausedByPlayer = true;
				notifyPlayState(true);
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 下一首
	 */

	public void playNext() {
		isFallback = false;
		seekCount = 0;
		Logger.log(TAG, "下一首");
		if (PlayState.mChapterList.size() == 0)
			return;
		if (PlayState.mChapterList.size() == 1
				&& PlayState.mRequestType == 19)
			return;
		if (PlayState.mPlayMode == 0) {
			PlayState.mIndex++;
			if (PlayState.mIndex > PlayState.mChapterList.size() - 1) {
				PlayState.mIndex = 0;
			}
			PlayState.mRid = PlayState.getCurrentBookId();
		}
		play();
	}

	/**
	 * 下一首 或者 暂停
	 */

	public void playNextOrPause() {
		isFallback = false;
		seekCount = 0;
		Logger.log(TAG, "下一首");
		if (!SleepTimer.getInstance().checkExpired()) {
			SleepTimer.getInstance().cancel();
			Intent intent = new Intent(
					"melnodex.child.storyhd.pause");
			PlayState.mActivity.sendBroadcast(intent);
			org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackEvents.Completed());
			return;
		}
		if (PlayState.mChapterList.size() == 0)
			return;
		if (PlayState.mChapterList.size() == 1)
			return;

		PlayState.mIndex++;
		if (PlayState.mIndex > PlayState.mChapterList.size() - 1) {
			PlayState.mIndex = 0;
		}
		PlayState.mRid = PlayState.getCurrentBookId();
		play();
	}

	/**
	 * 上一首
	 */

	public void playPrevious() {
		isFallback = false;
		seekCount = 0;
		Logger.log(TAG, "上一首");
		PlayState.mIndex--;
		if (PlayState.mIndex < 0 && PlayState.mPlayMode == 0) {
			PlayState.mIndex = PlayState.mChapterList.size() - 1;
		}
		if (PlayState.mIndex < 0) {
			PlayState.mIndex = 0;
		}
		play();
	}

	/**
	 * Clears the retry counters that stopPlayback keeps, so the next chapter gets its full error
	 * retries.
	 */
	public void resetRetry() {
		errorRetryCount = 0;
		nextRetry = 0;
		stopPlayback();
	}

	/**
	 * Tears down the current chapter in order: listeners are told before fields are reset, so
	 * onBeanPrepare still sees the outgoing bean. It cancels the download, stops and releases the
	 * player, cancels the timer, then resets per-chapter state. Exceptions are swallowed so
	 * callers can always go on to play().
	 */
	final void stopPlayback() {
		try {
			notifyChapterChanged();
			isDownloading = false;
			// 取消通知
			MusicNotificationHelper.showNotification("");
			if (downloadTask != null) {
				downloadTask.cancel();
				downloadTask = null;
			}
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			if (progressTimer != null) {
				progressTimer.purge();
				progressTimer.cancel();
				progressTimer = null;
			}
			resetState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets per-chapter fields only. errorRetryCount, nextRetry, isFallback, seekCount and
	 * duration survive; play, playNext and resetRetry handle those.
	 */
	private void resetState() {
		localPath = "";
		currentUrl = "";
		totalLength = 0;
		downloadedLength = 0;
		isStarted = false;
		isPausedByUser = false;
		startPosition = 0;
		lastReported = 0;
		isCacheReady = false;
		retryCount = 1;
		bufferState = 0;
		playHandler = null;
		startTime = 0;
		lastBuffered = 0;
		playedBytes = 0;
		seekOffset = 0;
		PlayState.mPlaying = false;
	}

	public void stopPlayer() {
		stopPlayback();
		try {
			if (player != null) {
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isFallback and seekCount, then asks the activity through a broadcast to move to the
	 * next chapter.
	 */
	final void sendNextBroadcast() {
		isFallback = false;
		seekCount = 0;
		Intent intent = new Intent("melnodex.child.storyhd.next");
		PlayState.mActivity.sendBroadcast(intent);
	}

	/**
	 * Appends msg to playController_log.txt by reading the whole file, joining its lines with
	 * "\n", adding msg without a trailing newline and rewriting the file. It locks on this, the
	 * same monitor play() uses.
	 */
	void saveLog(String msg) {
		synchronized (this) {
			File dir = new File(StorageManager.getOrCreateDir(StorageManager.DIR_LOG));
			if (!dir.exists()) {
				dir.mkdir();
			}
			try {
				File tofile = new File(dir, "playController_log.txt");
				BufferedReader bReader = null;
				if (!tofile.exists()) {
					tofile.createNewFile();
				}
				bReader = new BufferedReader(new FileReader(tofile));
				String s;
				String s1 = "";
				while ((s = bReader.readLine()) != null) {
					s1 += s + "\n";
				}
				bReader.close();
				s1 += msg;
				Logger.debug(TAG, "savedfile==" + tofile);
				tofile.createNewFile();
				FileOutputStream out = new FileOutputStream(tofile);
				out.write(s1.getBytes());
				out.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void logPlay(String msg) {
		UmengHelper.ignoreEvent("PlayController" + msg);
	}

	void logError(String msg, Exception e) {
		UmengHelper.reportException("PlayController" + msg, e);
	}

	public void setPlayListener(PlayerEvents.PlayerEventListener listener) {
		playListener = listener;
	}

	public void setStatusListener(PlayerEvents.ControlCallback listener) {
		statusListener = listener;
	}

	void notifyBegin(int rid) {
		if (playListener != null) {
			playListener.onBeanChanged(false, currentBean);
		}
	}

	/**
	 * Forwards to onError. Callers pass (tableId, 1, 9) for a download failure and (bookId, 0, 4)
	 * for a failed start.
	 */
	void notifyProgress(int pos, int duration, int net) {
		if (playListener != null) {
			playListener.onError(false, pos, duration, net);
		}
	}

	void notifyFileLength(long fileLen) {
		if (playListener == null)
			return;
		playListener.onDurationChanged(false, fileLen);
	}

	void notifyDownloaded(long downloadedLen) {
		if (playListener == null)
			return;
		playListener.onBuffer(false, downloadedLen);
	}

	/**
	 * Forwards a millisecond duration to onStartPlay; play may call it with episodeCount × 1000
	 * before PlayRunnable sends the player's value.
	 */
	void notifyDuration(long time) {
		if (playListener == null)
			return;
		playListener.onStartPlay(false, time);
	}

	void notifyPosition(long time) {
		if (playListener == null)
			return;
		playListener.onProgress(false, time);
	}

	void notifyChapterChanged() {
		if (playListener == null)
			return;
		playListener.onBeanPrepare(false, currentBean);
	}

	void notifyStart() {
		if (statusListener != null) {
			statusListener.onPlayRequested();
		}
	}

	void notifyStop() {
		if (statusListener != null) {
			statusListener.onPauseRequested();
		}
	}

	/**
	 * Forwards to onPrepared. true is sent after a pause and false once playing or resumed.
	 */
	void notifyPlayState(boolean isPlaying) {
		if (playListener != null) {
			playListener.onPrepared(isPlaying);
		}
	}

	/**
	 * Forwards to onPause. play() sends true before loading and PlayRunnable sends false when it
	 * starts.
	 */
	void notifyLoading(boolean isLoading) {
		if (playListener != null) {
			playListener.onPause(isLoading);
		}
	}
}
