/*
 * Drives playback of one chapter at a time, taken from the chapter list and index shared through
 * PlaybackState. play stops whatever is running and sets buffer thresholds from the URL's format.
 * It then either opens a downloaded file directly or picks a saved, cached or temp path and starts
 * a DownloadTask on it. Download length, progress and errors arrive on PlayMessageHandler, which
 * starts a PlayRunnable thread once enough bytes are buffered; that thread opens a player, settles
 * the duration and starts a once-a-second progress timer. Failures restart the chapter, retry a
 * limited number of times, or stop and broadcast a request for the next chapter; stopPlayback
 * tears down downloader, player and timer and resets per-chapter fields, and listeners hear each
 * event through the notify methods.
 */
package com.melnodex.child.storyhd.media;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.data.mgr.HistoryDataMgr;
import com.melnodex.child.storyhd.tablet.utils.MusicNotificationHelper;
import com.melnodex.media.player.BasePlayer;
import com.melnodex.media.player.MelnoDexPlayer;
import com.melnodex.video.storage.StorageManager;
import com.melnodex.video.data.ChapterItem;
import com.melnodex.video.download.CachePaths;
import com.melnodex.video.player.data.PlayerCallbacks.BufferListener;
import com.melnodex.video.player.data.PlayerCallbacks.PlaybackListener;
import com.melnodex.video.player.data.PlayerCallbacks.ProgressListener;
import com.melnodex.video.config.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Timer;
import java.util.TimerTask;

public class PlayController {

    private static final String TAG = "PlayController";
    /**
     * Labels sent as the PlayFail event value so failed plays can be told apart by cause.
     */
    private static final String DOWNLOAD_FAIL = "DownloadFail";
    private static final String START_EXCEPTION = "StartException";
    private static final String PLAYING_ERROR = "PlayingError";
    private static final String ASL_FAIL = "AslFail";
    private static final String ASL_FAIL_NO_NET = "AslFailNoNet";

    /**
     * Used as lower bounds, through Math.max in setBufferSizes, on the wma start, pause and resume
     * thresholds, in the same units as the downloaded length they are compared with.
     */
    private static final int MAX_WMA_START_LEN = 200000;
    private static final int MAX_WMA_PAUSE_LEN = 100000;
    private static final int MAX_WMA_RESUME_LEN = 200000;

    /**
     * Seconds-of-audio factors for the buffer thresholds: each threshold is factor * bitRate *
     * 128, and bitRate in kbps times 128 is bytes per second when a kilobit is 1024 bits, so 128
     * kbps gives 16384 bytes per second.
     */
    private static final int START_MULTIPLIER = 5;
    private static final int PAUSE_MULTIPLIER = 3;
    private static final int RESUME_MULTIPLIER = 5;

    /**
     * For aac the start threshold ignores the bitrate: 16368 * 8 = 130944, or 16368 * 40 * 8 =
     * 5237760 when useLargeBuffer is set; the pause threshold is kept at 20480 or more.
     */
    private static final int AAC_START_LEN = 16368 * 8;//启动播放最小缓存长度
    private static final int AAC_PAUSE_MIN_LEN = 20480; //暂停播放的缓存长度
    /**
     * Message code posted to playHandler once the whole file has arrived.
     */
    static int CHECK_DUR_WHAT = 0;

    /**
     * When true, setBufferSizes doubles the start threshold, or uses the large aac value;
     * playNext, playNextInList, playPrevious and requestNextBroadcast clear it.
     */
    boolean useLargeBuffer = false;

    /**
     * The player in use. PlayRunnable threads assign it and compare it with their own instance, so
     * replacing or nulling it tells a starting thread it has been superseded.
     */
    BasePlayer player;
    private BasePlayer localPlayer;
    private BasePlayer netPlayer;

    private DownloadTask downloader;
    private Timer progressTimer;

    private PlaybackListener playbackListener = null;
    private BufferListener bufferListener = null;
    private ProgressListener progressListener = null;

    private long lastPlayTime;
    private long pendingPosition = 0;

    private int savedPosition;
    int progressPercent = 0;

    long lastBufferPosition = 0;

    private String localPath;
    private String playUrl;

    private boolean pausedByUser;

    /**
     * True only after pausePlayback paused the player; resumePlayback resumes only in that case.
     */
    boolean pausedForResume = false;
    /**
     * playStarted keeps the play thread from starting twice for one chapter; downloading is set by
     * startDownload and must be true for download progress to start playback.
     */
    boolean playStarted;
    boolean downloading;
    boolean fileCached = false;

    int playCount = 0;
    int bufferedLength = 0;
    int totalDuration;
    int errorRetryCount = 0;
    /**
     * retryCount limits replays after download errors; stopPlayback does not clear it, only
     * resetRetries does. playRetryCount counts open attempts in PlayRunnable and is set back to 1
     * by resetState.
     */
    int retryCount = 0;
    int playRetryCount = 1;

    long lastPosition = 0;

    /**
     * fileLength comes from the download's length message and downloadedLength from its progress
     * messages; when they are equal the download counts as finished.
     */
    long fileLength;
    long downloadedLength;
    long checkedLength = 0;

    private ChapterItem currentChapter;
    /**
     * Receives the current DownloadTask's messages; play creates a new one each time.
     */
    private Handler downloadHandler;


    private Handler playHandler = new PlayCheckHandler(this);

    /**
     * Attached to every player a PlayRunnable creates, before the player opens its path.
     */
    private BasePlayer.PlayerErrorListener errorCallback = new PlayerErrorAdapter(this);
    BasePlayer.PlayerStateListener stateCallback = new PlayerStateAdapter(this);
    static int instanceCount = 0;

    /**
     * Synchronized, so two calls do not interleave their stop and start steps. A negative index is
     * clamped to 0; an index at or past the list size leaves playback stopped after the loading
     * notification. PlaybackState.mPlaying is set only once a chapter is found.
     */
    public synchronized void play() {
        Logger.d(TAG, "play()");

        AppConstants.RESTART_APP = false;

        // Stopping first cancels the previous download and player and clears localPath, the
        // handler and the flags through resetState, so everything below starts from reset
        // per-chapter fields.
        stopPlayback();

        notifyPauseChanged(true);

        UmengHelper.reportEvent("PlayAllSrc", "" + PlaybackState.mCurBook.source);

        if (PlaybackState.mIndex < 0) {
            PlaybackState.mIndex = 0;
        }

        if (PlaybackState.mIndex < PlaybackState.mChapterList.size()) {

            ChapterItem item = PlaybackState.mChapterList.get(PlaybackState.mIndex);

            HistoryDataMgr.Ins.updateIndex(PlaybackState.mIndex);
            currentChapter = PlaybackState.mChapterList.get(PlaybackState.mIndex);

            PlaybackState.mRid = PlaybackState.getCurrentRid();
            PlaybackState.mPlaying = true;

            // Created on the calling thread, so download messages are handled on that thread's
            // looper; messages carrying another rid are dropped there.
            downloadHandler = new PlayMessageHandler();

            // The list gives seconds and players work in milliseconds. Zero means unknown, and
            // PlayRunnable then takes the duration from the player.
            totalDuration = currentChapter.duration * 1000;

            if (totalDuration != 0) {
                notifyPosition(totalDuration);
            }

            notifyPlayStart(currentChapter.rid);
            MusicNotificationHelper.showNotification(currentChapter.name + "-" + currentChapter.author);

            playUrl = currentChapter.getPlayUrl();

            String ext = "aac";

            // Any URL containing "mp3" anywhere is treated as mp3 at 128 kbps, everything else as
            // aac at 48 kbps. For aac at 48 the thresholds become start 130944, pause max(3*48*128
            // = 18432, 20480) = 20480 and resume 5*48*128 = 30720.
            if (playUrl != null && playUrl.indexOf("mp3") != -1) {
                ext = "mp3";
                setBufferSizes(128, "mp3");
            } else {
                setBufferSizes(48, "aac");
            }

            // A chapter marked downloaded plays from its downloadPath with no download task at
            // all.
            if (currentChapter.downloaded) {
                playLocalFile();
                return;
            }

            // isCached leaves localPath at the saved or cache path it checked; only when neither
            // holds a complete copy is it replaced by the temp path, whose name matches the one
            // the handler renames on completion.
            if (!isCached(ext)) {
                localPath = CachePaths.getTempPath(currentChapter.rid + "-" + currentChapter.fileSize, ext);
            }

            Logger.b(TAG, "开始播放：path " + localPath + ",name：" + currentChapter.name);

            // The download starts even when a complete cached copy was found, and is then given
            // that cached path.
            startDownload();
        }
    }

    /**
     * Looks first at the saved path, then at the cache path, and accepts a file only when its
     * length equals the chapter's fileSize exactly; with fileSize 1000, a 999-byte saved file is
     * skipped and the cache path is tried. It sets localPath as a side effect, to the saved path
     * on a saved match and to the cache path otherwise.
     */
    private boolean isCached(String ext) {
        boolean isCached = false;
        localPath = CachePaths.getSavedPath(currentChapter.rid + "-" + currentChapter.fileSize, ext);
        File localFile = new File(localPath);

        if (!localFile.exists() || currentChapter.fileSize != localFile.length()) {
            localPath = CachePaths.getCachePath(currentChapter.rid + "-" + currentChapter.fileSize, ext);
            localFile = new File(localPath);

            if (localFile.exists() && currentChapter.fileSize == localFile.length()) {
                isCached = true;
            }
        } else {
            isCached = true;
        }

        return isCached;
    }

    /**
     * Setting playStarted and clearing downloading keeps any download message from starting a
     * second play thread.
     */
    private void playLocalFile() {
        if (PlaybackState.mIndex == -1 || PlaybackState.mChapterList == null || PlaybackState.mChapterList.size() == 0) {
            return;
        }
        currentChapter = PlaybackState.mChapterList.get(PlaybackState.mIndex);
        localPath = currentChapter.downloadPath;
        Logger.d(TAG, "启动播放线程");
        PlaybackState.mPlaying = true;
        PlaybackState.mRid = currentChapter.rid;
        notifyPlayStart(currentChapter.rid);
        try {
            playStarted = true;
            downloading = false;
            Thread playThread = new Thread(new PlayRunnable(true));
            playThread.setName("PlayRunnable");
            playThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the shared thresholds in AppConstants rather than fields here, so they hold until the
     * next call. The wma branch raises each value to its floor, and the aac branch replaces the
     * start value and raises the pause value. For mp3 at 128 kbps: start 81920 (163840 with
     * useLargeBuffer), pause 49152, resume 81920.
     */
    private void setBufferSizes(int bitRate, String ext) {

        if (useLargeBuffer) {
            AppConstants.BUFFER_START_LEN = START_MULTIPLIER * 2 * bitRate * 128;
        } else {
            AppConstants.BUFFER_START_LEN = START_MULTIPLIER * bitRate * 128;
        }

        AppConstants.BUFFER_PAUSE_LEN = PAUSE_MULTIPLIER * bitRate * 128;
        AppConstants.BUFFER_RESUME_LEN = RESUME_MULTIPLIER * bitRate * 128;

        if (ext.equals("wma")) {
            AppConstants.BUFFER_START_LEN = Math.max(AppConstants.BUFFER_START_LEN, MAX_WMA_START_LEN);
            AppConstants.BUFFER_PAUSE_LEN = Math.max(AppConstants.BUFFER_PAUSE_LEN, MAX_WMA_PAUSE_LEN);
            AppConstants.BUFFER_RESUME_LEN = Math.max(AppConstants.BUFFER_RESUME_LEN, MAX_WMA_RESUME_LEN);
        } else if (ext.equals("aac")) {
            if (useLargeBuffer) {
                AppConstants.BUFFER_START_LEN = 16368 * 40 * 8;
            } else {
                AppConstants.BUFFER_START_LEN = AAC_START_LEN;
            }
            AppConstants.BUFFER_PAUSE_LEN = Math.max(AppConstants.BUFFER_PAUSE_LEN, AAC_PAUSE_MIN_LEN);
        }

        Logger.d(TAG, "start: " + AppConstants.BUFFER_START_LEN + ", pause: " + AppConstants.BUFFER_PAUSE_LEN + ", resume: " + AppConstants.BUFFER_RESUME_LEN);
        Logger.d(TAG, "bitrate: " + bitRate + " kbps");
    }

    /**
     * Does nothing without a handler. The DownloadTask is given localPath and downloadHandler;
     * downloading is set so the progress handler may start playback.
     */
    private void startDownload() {
        Logger.b(TAG, "DownloadRunnable");
        if (downloadHandler != null) {
            downloader = new DownloadTask(localPath, downloadHandler, currentChapter, false);
            if (downloader != null) {
                downloader.startDownload();
                downloading = true;
            }
        }
    }

    /**
     * Rewrites the whole log each call: it reads every line back, adding a newline after each,
     * appends str without one and writes the result over the file, so an entry gets its newline on
     * the next call. Any I/O failure is printed and ignored; mkdir creates only the last directory
     * level.
     */
    private synchronized void appendLog(String str) {
        File dir = new File(StorageManager.getDirPath(10));
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            File savedfile = new File(dir, "playController_log.txt");
            if (!savedfile.exists()) {
                savedfile.createNewFile();
            }
            BufferedReader reader = new BufferedReader(new FileReader(savedfile));
            String tline;
            String res = new String();
            String mstr = new String();
            while ((tline = reader.readLine()) != null) {
                res += (tline + "\n");
            }
            reader.close();
            res += str;
            Logger.d(TAG, "savedfile==" + savedfile);
            savedfile.createNewFile();

            FileOutputStream out = new FileOutputStream(savedfile);
            out.write(res.getBytes());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PlayController() {
        Logger.d(TAG, "PlayController()");
    }

    /**
     * 0 when no player exists, as between stopPlayback and the next successful start.
     */
    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    /**
     * Ticks once a second after a one-second delay on the Timer's own thread, acting only while
     * the player is playing. progressPercent is fileLength scaled by the played fraction, computed
     * as a long: fileLength 2000000, position 30000 ms and duration 600000 ms give 100000.
     * Exceptions are reported, not rethrown, so the timer keeps running.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    if (player != null && player.isPlaying()) {
                        int curPos = player.getCurrentPosition();
                        if (totalDuration != 0) {
                            progressPercent = (int) (fileLength * curPos / totalDuration);
                        }
                        notifyPlayedTime(curPos);
                    }
                } catch (Exception e) {
                    reportError(" Mediaplayer Timer Error:", e);
                }
            }

        }, 1000, 1000);
    }

    /**
     * Each case first checks that arg2 matches the current chapter's rid, so messages from a
     * download of an earlier chapter are ignored. Any exception inside is reported rather than
     * thrown to the looper.
     */
    private class PlayMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // total file length reported
                    case 134217729: {
                        if (currentChapter.rid != msg.arg2) {
                            Logger.b(TAG, "o, 不是这首歌1");
                            break;
                        }
                        // arg1 is an int, so the reported length cannot exceed Integer.MAX_VALUE.
                        fileLength = Integer.valueOf(msg.arg1);
                        notifyFileLength(fileLength);
                        Logger.b(TAG, "fileLength " + fileLength + ": download:" + downloadedLength);
                        break;
                    }
                    // downloaded length progress
                    case 134217730: {
                        if (currentChapter.rid != msg.arg2) {
                            Logger.b(TAG, "o, 不是这首歌2");
                            break;
                        }
                        int a = msg.arg1;
                        downloadedLength = a;

                        notifyDownloaded((long) a);
                        Logger.b(TAG, "Downlaodlen " + downloadedLength);

                        // The download has finished. The temp file moves to the cache path so
                        // isCached finds it next time. Nulling downloadHandler makes startDownload
                        // do nothing until play builds a new handler.
                        if (a == fileLength) {
                            //cache file over -- notify the duration
                            String ext = (playUrl != null && playUrl.indexOf("mp3") != -1) ? "mp3" : "aac";
                            // The temp and cache names are rebuilt from rid, fileSize and the same
                            // mp3-or-aac rule play used, so they match the temp path play chose.
                            String filepath = CachePaths.getTempPath(currentChapter.rid + "-" + currentChapter.fileSize, ext);
                            String validFile = CachePaths.getCachePath(currentChapter.rid + "-" + currentChapter.fileSize, ext);

                            File file = new File(filepath);
                            if (file != null) {
                                // If the rename fails, localPath stays on the temp file.
                                if (file.renameTo(new File(validFile))) {
                                    localPath = validFile;
                                }
                            }

                            checkedLength = a;
                            Logger.d(TAG, "发送CHECK_DUR消息，重新加载,length:" + a + "，mFileLength：" + fileLength);
                            playHandler.sendEmptyMessage(CHECK_DUR_WHAT);

                            downloadHandler = null;
                        }

                        // Starts playback once, when the downloaded length reaches the start
                        // threshold. A message that already completes the file gets the local
                        // player, a partial one the network player. For aac with the 130944 start
                        // threshold, a progress of 131072 out of 2000000 starts the network
                        // player.
                        if (!playStarted && downloading && a >= AppConstants.BUFFER_START_LEN) {
                            checkedLength = a;
                            playStarted = true;
                            downloading = false;
                            Logger.b(TAG, "启动播放线程");
                            boolean isLocal = (a == fileLength);
                            Thread playThread = new Thread(new PlayRunnable(isLocal));
                            playThread.setName("PlayNetRunnable");
                            playThread.start();
                        }
                        break;
                    }
                    // download error
                    case 134217731: {

                        if (currentChapter.rid != msg.arg2) {
                            Logger.b(TAG, "o, 不是这首歌3");
                            break;
                        }

                        Logger.d(TAG, "播放控制 收到错误" + msg.obj);

                        // The failing chapter's rid is recorded in the shared error list before
                        // any branch.
                        PlaybackState.mErrorList.add(Integer.valueOf(PlaybackState.mRid));

                        // While a player is past idle, only a removed cache file restarts the
                        // chapter; other download errors are only logged.
                        if (player != null && !player.isIdle()) {
                            if (msg.obj.equals("cacheFileRemoved")) {
                                Logger.d(TAG, "收到错误 (msg.obj).equals(cacheFileRemoved)");

                                stopPlayback();
                                ToastUtil.show("缓存文件被删除,重新为您播放");
                                play();
                            } else {
                                Logger.d(TAG, "收到错误 其他");
                            }

                        } else {

                            if (msg.obj.equals("cacheFileRemoved")) {
                                stopPlayback();
                                ToastUtil.show("缓存文件被删除,重新为您播放");
                                play();
                            } else {
                                Logger.d(TAG, "播放控制 收到错误 其他错误");
                                // retryCount values 0 and 1 replay the chapter, so the third such
                                // error gives up, reports, notifies, stops and asks for the next
                                // chapter. The count carries across chapters until resetRetries.
                                if (retryCount < 2) {
                                    play();
                                    retryCount++;
                                } else {
                                    reportError(" DownloadFail: media " + (currentChapter.name) + "url = " + playUrl + " error msg: ", (Exception) msg.obj);
                                    UmengHelper.reportEvent("PlayFail", DOWNLOAD_FAIL);

                                    if (currentChapter != null) {
                                        appendLog("下载中错误 " + (currentChapter.name));
                                        Logger.b("test", "下载中错误 " + (currentChapter.name));
                                    }

                                    notifyPauseChanged(false);
                                    notifyProgress(currentChapter.rid, 1, 9);

                                    stopPlayback();
                                    requestNextBroadcast();
                                }
                            }
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                reportError(" PlayMessageHandler Error:", e);
            }
        }
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Pauses when playing, resumes when paused by anything but the user, and returns true unless
     * it resumed or there is no player; an exception also yields true. The notify argument is true
     * after a pause and false after a resume.
     */
    public boolean togglePlayPause() {
        boolean ret = false;
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    // Cleared so resumePlayback will not undo this pause.
                    pausedForResume = false;
                    notifyPlayingChanged(true);
                    ret = true;
                } else if (player.isPaused() && !pausedByUser) {
                    player.resume();
                    notifyPlayingChanged(false);
                } else {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = true;
        }
        return ret;
    }

    /**
     * A seek to exactly the known duration ends the chapter and asks for the next one, returning
     * true. Otherwise it seeks only on a prepared player that is playing or paused; no player, an
     * unprepared one, any other state or an exception return false.
     */
    public boolean seekTo(int pos) {
        boolean ret = true;
        try {
            if (pos == totalDuration && totalDuration != 0) {
                stopPlayback();
                requestNextBroadcast();
                return ret;
            }

            if (player == null) {
                return false;
            }

            if (!player.isPrepared()) {
                return false;
            }

            if (player.isPlaying() || player.isPaused()) {
                player.seekTo(pos);
            } else {
                ret = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Undoes only a pause made by pausePlayback, and not one the user set; returns true only when
     * it resumed.
     */
    public boolean resumePlayback() {
        boolean ret = false;
        try {
            if (player != null) {
                if (pausedForResume && player.isPaused() && !pausedByUser) {
                    player.resume();
                    pausedForResume = false;
                    notifyPlayingChanged(false);
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Marks the pause as resumable by resumePlayback, unlike the pause in togglePlayPause.
     */
    public boolean pausePlayback() {
        boolean ret = false;
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
                pausedForResume = true;
                notifyPlayingChanged(true);
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * An empty list, or a single chapter with request type 19, does nothing. Only play mode 0
     * advances the index, wrapping past the end, so with 5 chapters index 4 becomes 0; in other
     * modes the same index is played again.
     */
    public void playNext() {
        useLargeBuffer = false;
        playCount = 0;

        Logger.b(TAG, "下一首");
        if (PlaybackState.mChapterList.size() == 0) {
            return;
        }

        if (PlaybackState.mChapterList.size() == 1 && PlaybackState.mRequestType == 19) {
            return;
        }

        if (PlaybackState.mPlayMode == 0) {
            PlaybackState.mIndex++;

            if (PlaybackState.mIndex > PlaybackState.mChapterList.size() - 1) {
                PlaybackState.mIndex = 0;
            }

            PlaybackState.mRid = PlaybackState.getCurrentRid();
        }

        play();
    }

    /**
     * Unlike playNext, advances in every play mode; a list of 0 or 1 chapters does nothing.
     */
    public void playNextInList() {
        useLargeBuffer = false;
        playCount = 0;

        Logger.b(TAG, "下一首");
        if (PlaybackState.mChapterList.size() == 0) {
            return;
        }

        if (PlaybackState.mChapterList.size() == 1) {
            return;
        }

        ++PlaybackState.mIndex;

        if (PlaybackState.mIndex > PlaybackState.mChapterList.size() - 1) {
            PlaybackState.mIndex = 0;
        }

        PlaybackState.mRid = PlaybackState.getCurrentRid();
        play();
    }

    public void playPrevious() {
        useLargeBuffer = false;
        playCount = 0;

        Logger.b(TAG, "上一首");
        PlaybackState.mIndex--;
        // Only play mode 0 wraps to the last chapter; otherwise the index stops at 0. With an
        // empty list, size-1 is -1, which is clamped to 0, and play then starts nothing.
        if (PlaybackState.mIndex < 0 && PlaybackState.mPlayMode == 0) {
            PlaybackState.mIndex = PlaybackState.mChapterList.size() - 1;
        }
        if (PlaybackState.mIndex < 0) {
            PlaybackState.mIndex = 0;
        }
        play();
    }

    /**
     * Clears both retry counters, then stops, so the next play starts with full retries.
     */
    public void resetRetries() {
        retryCount = 0;
        errorRetryCount = 0;
        stopPlayback();
    }

    /**
     * The end event goes out while currentChapter is still set, the downloader is cancelled before
     * the player is released, and resetState runs last. Nulling player also tells a PlayRunnable
     * still opening that it was superseded. An exception in any step is printed and skips the
     * steps after it.
     */
    final void stopPlayback() {
        try {
            notifyPlayEnd();
            downloading = false;
            MusicNotificationHelper.showNotification("");
            if (downloader != null) {
                downloader.cancel();
                downloader = null;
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
     * Leaves currentChapter, totalDuration, the retry counters and useLargeBuffer untouched.
     * play, resetRetries and the navigation methods set those.
     */
    private void resetState() {
        localPath = "";
        playUrl = "";
        fileLength = 0;
        downloadedLength = 0;
        playStarted = false;
        pausedByUser = false;
        savedPosition = 0;
        lastBufferPosition = 0;
        fileCached = false;
        playRetryCount = 1;
        bufferedLength = 0;
        downloadHandler = null;
        lastPlayTime = 0;
        checkedLength = 0;

        progressPercent = 0;
        pendingPosition = 0;

        PlaybackState.mPlaying = false;
    }

    /**
     * stopPlayback already releases and nulls the player, so the second release runs only if
     * stopPlayback stopped before that step.
     */
    public void release() {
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
     * Clears the buffer flag and playCount, then sends the next-chapter action through
     * PlaybackState.mActivity, which must be set.
     */
    final void requestNextBroadcast() {
        useLargeBuffer = false;
        playCount = 0;

        Intent i = new Intent("melnodex.child.storyhd.next");
        PlaybackState.mActivity.sendBroadcast(i);
    }

    private void reportEvent(String msg) {
        UmengHelper.ignoreEvent(TAG + msg);
    }

    private void reportError(String msg, Exception e) {
        UmengHelper.reportException(TAG + msg, e);
    }

    /**
     * Runs on its own thread. own remembers the player this run created, since player may be
     * replaced by a newer run or nulled by stopPlayback at any time; each player != own check
     * detects that.
     */
    class PlayRunnable implements Runnable {
        public boolean isLocalFile = false;
        private BasePlayer own;

        public PlayRunnable(boolean isLocal) {
            isLocalFile = isLocal;
        }

        /**
         * Writes the shared player fields from this background thread; the local player is chosen
         * for complete files.
         */
        private void initPlayer() {
            if (isLocalFile) {
                localPlayer = new LocalFilePlayer();
                player = localPlayer;
            } else {
                netPlayer = new MelnoDexPlayer();
                player = netPlayer;
            }
            own = player;
        }

        @Override
        public void run() {
            try {
                Logger.b(TAG, "PlayRunnable.run()");
                notifyPauseChanged(false);
                initPlayer();
                own.setStateListener(stateCallback);
                own.setErrorListener(errorCallback);

                boolean ok = own.open(localPath);
                // Up to three opens with 3 s waits: playRetryCount 1 opens again as 2, then as 3,
                // and the loop ends. The loop also stops early once this run is superseded.
                while (!ok && playRetryCount < 3 && player == own) {
                    Thread.sleep(3000);
                    ++playRetryCount;
                    Logger.d(TAG, "播放重试 " + playRetryCount + "次");
                    ok = own.open(localPath);
                }
                // A superseded run releases its own player and leaves shared state to the newer
                // run.
                if (player != own) {
                    try {
                        own.release();
                    } catch (Exception e) {
                    }
                    return;
                }

                // Only a chapter with no listed duration takes the player's value here.
                if (totalDuration == 0 && ok) {
                    totalDuration = player.getDuration();
                    notifyPosition(totalDuration);
                }

                if (!ok) {
                    UmengHelper.reportEvent("PlayFail", START_EXCEPTION);
                    if (currentChapter != null) {
                        appendLog("开始播放错误 " + (currentChapter.name));
                        Logger.b("test", "开始播放错误 " + (currentChapter.name));
                    }
                    useLargeBuffer = true;
                    notifyProgress(PlaybackState.mBookId, 0, 4);
                    stopPlayback();
                    requestNextBroadcast();
                    return;
                } else {
                    notifyPlayingChanged(false);
                }
                // savedPosition is restored only when non-zero.
                if (savedPosition != 0) {
                    seekTo(savedPosition);
                }
                // Parsed as (A && B) || C: the player's duration replaces the known one when the
                // two differ by at most 120000 ms either way, or when none is known. Listed 600000
                // with player 650000 gives 650000; with player 800000 the listed 600000 stays.
                if ((player.getDuration() - totalDuration <= 120000)
                        && (totalDuration - player.getDuration() <= 120000) || totalDuration == 0) {
                    totalDuration = player.getDuration();
                }
                Logger.d(TAG, "播放器发送音频总时间: " + totalDuration);

                notifyPosition(totalDuration);
                // The progress timer starts only after a successful open.
                startProgressTimer();
            } catch (Exception e) {
                // Any exception during startup is reported and, after a 3 s pause, handled like an
                // open failure by moving on to the next chapter, unless another chapter has started.
                try {
                    reportError(" MediaPlayerPlayException: ", e);
                    UmengHelper.reportEvent("PlayFail", START_EXCEPTION);
                    Thread.sleep(3000);
                    if (player != own) {
                        return;
                    }
                    useLargeBuffer = true;
                    stopPlayback();
                    requestNextBroadcast();
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Each notify method does nothing when its listener is unset and forwards to playbackListener,
     * or to bufferListener for the buffer events, passing false first where the callback takes it.
     * This one reports through onPlayError.
     */
    void notifyProgress(int a, int b, int c) {
        if (null != playbackListener) {
            playbackListener.onPlayError(false, a, b, c);
        }
    }

    void notifyPlayStart(int a) {
        if (null != playbackListener) {
            playbackListener.onPlayStart(false, currentChapter);
        }
    }

    void notifyFileLength(long len) {
        if (null != playbackListener) {
            playbackListener.onFileLength(false, len);
        }
    }

    void notifyDownloaded(long a) {
        if (null != playbackListener) {
            playbackListener.onDownloadedLength(false, a);
        }
    }

    /**
     * Reports the duration, in milliseconds as totalDuration holds it, through onDuration.
     */
    void notifyPosition(long a) {
        if (null != playbackListener) {
            playbackListener.onDuration(false, a);
        }
    }

    void notifyPlayedTime(long a) {
        if (null != playbackListener) {
            playbackListener.onPlayedTime(false, a);
        }
    }

    void notifyPlayEnd() {
        if (null != playbackListener) {
            playbackListener.onPlayEnd(false, currentChapter);
        }
    }

    void notifyBufferStart() {
        if (null != bufferListener) {
            bufferListener.onBufferStart();
        }
    }

    void notifyBufferEnd() {
        if (null != bufferListener) {
            bufferListener.onBufferEnd();
        }
    }

    void notifyPlayingChanged(boolean a) {
        if (null != playbackListener) {
            playbackListener.onPlayStateChanged(a);
        }
    }

    /**
     * Drives onLoadingChanged: play sends true, and PlayRunnable and the final download error send
     * false.
     */
    void notifyPauseChanged(boolean a) {
        if (null != playbackListener) {
            playbackListener.onLoadingChanged(a);
        }
    }

    /**
     * Passing null stops all playback events.
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setBufferListener(BufferListener listener) {
        this.bufferListener = listener;
    }
}
