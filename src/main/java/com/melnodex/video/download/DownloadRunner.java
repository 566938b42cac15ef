/*
 * Runs one HTTP download for a CommonBean on its own thread, resuming into a temp file and sending
 * file-length, progress, state and error messages to a Handler, each carrying a copy of the task.
 * start() launches DownloadRunnable, which calls download(). download() opens the temp file
 * through openCacheFile and the connection through openConnection, then reads in bufferSize
 * chunks. Each pass of the read loop checks the network and the volatile paused flag that pause
 * and stop set from other threads. Errors go through handleError, which may rerun the download
 * synchronously before marking the task FAILED. Completion moves the temp file to the source path
 * and invokes the callback.
 */
package com.melnodex.video.download;

import android.os.Handler;
import android.os.Message;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.file.IoUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.common.callback.Callback;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.data.CommonBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRunner {
	private static final String TAG = "DownloadTask";
	
	
	/**
	 * Holds the copy taken through task.copy() just before each Handler message is built; that
	 * copy becomes the message's obj.
	 */
	private DownloadTask snapshot;

    /**
     * Starts true, so the runner counts as not running until start(). The download thread reads it
     * on every loop pass while other threads set it.
     */
    private volatile boolean paused = true;
	/**
	 * Counts consecutive retries; it is reset at start() and whenever a buffer is written.
	 */
	private int retryCount = 0;
	/**记录总共下载失败次数，决定是否再retry*/
	private int totalRetries = 0;
	/** 静默暂停时为true，随后的PAUSE状态通知会转为WAITING*/
	private boolean pauseRequested = false;


	private Handler handler = null;
	/**
	 * 64 KiB = 65536 bytes; this is both the read buffer and the size of each file write except
	 * the last.
	 */
	private int bufferSize = 64 * 1024;
	/**
	 * Never reassigned in this class, so onCompleted always moves the temp file to the source
	 * path.
	 */
	private DownloadMode mode = DownloadMode.Download;

	private DownloadTask task;
	private Callback<DownloadTask> callback = null;

	/**
	 * Handler and callback may be null; every use checks them first.
	 */
	public DownloadRunner(CommonBean bean, Handler handler, Callback<DownloadTask> callback) {
		this.handler = handler;
		this.task = new DownloadTask(bean);
		this.callback = callback;
	}

	/***
	 * 网络可用且未超过重试次数时，重新执行下载
	 */
	private boolean retry() {
		Logger.flush();
		// The network check comes before the counters are incremented, so a retry attempted while
		// offline does not use up an attempt.
		final boolean avaliable = NetworkStateUtil.checkConnected();
		if (!avaliable) {
			return false;
		}
		
		Logger.info(TAG, "retry time:" + retryCount);
		Logger.info(TAG, "network is avaliable");
		// The counters rise before the limit check, so the 4th consecutive retry or the 11th
		// overall is refused.
		retryCount++;
		totalRetries++;
		if (retryCount > 3 || totalRetries > 10) {
			return false;
		}
		// The read loop exits at once while paused is true, so the flag is cleared before the
		// download is rerun. The rerun happens on the current thread, nested inside handleError.
		paused = false;
		Logger.debug(TAG, task.getTitle() + "  重试："+ retryCount + ", URL:" + task.getDownloadUrl());
		downloadRunnable.run();
		return true;
	}

    /**
     * 获取当前的任务状态
     */
    public DownloadState getState() {
        if (this.task == null) {
            return DownloadState.FAILED;
        }
        return task.state;
    }

    /**
     * 是否正在运行
     */
    public boolean isRunning() {
        return !paused;
    }

    // 外界请求启动，如果正在下载（downloadRunnable正在执行），则返回，否则开始下载
    public synchronized void start() {
        // Because the method is synchronized and paused is cleared inside it, two concurrent calls
        // cannot both start a thread.
        if (isRunning()) {
            Logger.debug(TAG, "不要重复开始");
            return;
        }
        String targetUrl = task.getSourceUrl();
        if (StringUtils.isEmpty(targetUrl)) {
            Logger.debug(TAG, "下载目的地址为空");
            return;
        }
        // The source URL is checked as a local path. A non-empty file there is reported as
        // complete, with its length, and no network access happens.
        if (FileUtils.exists(task.getSourceUrl())) {
            long totalLen = FileUtils.fileLength(task.getSourceUrl());
            //目标文件已存在，直接置为完成状态
            if (totalLen != 0) {
                task.downloadedBytes = totalLen;
                task.totalBytes = totalLen;
                reportFileLength((int) totalLen);
                notifyStateChanged(DownloadState.COMPELETED);
                return;
            }
        }
        // paused is cleared before the thread starts, so an immediate second start() sees the
        // runner as running.
        paused = false;
        retryCount = 0;
        totalRetries = 0;
        Thread t = new Thread(downloadRunnable);
        t.setName("DownloadTask-" + task.getTitle());
        t.start();
    }

    /**
     * 暂停等待或暂停下载
     *
     * @param fromUI true时发送状态变化消息，false时只记录状态
     */
	public void pause(boolean fromUI) {
		if (!paused) {
			pauseByUser(fromUI);
        } else {
			waitByUser(fromUI);
        }
	}

    public void pauseByUser(boolean fromUI) {
        Logger.debug(TAG, "用户暂停");
    	if(task.state == DownloadState.COMPELETED)
    		return;
        // With fromUI, only the flag is set, and the read loop later sends PAUSE through
        // notifyStateChanged. Otherwise the state is set to PAUSE first, so that later PAUSE
        // notification matches the current state and sends nothing.
        if (!this.paused) {// 本身运行即暂停
            if (!fromUI) {
                task.state = DownloadState.PAUSE;
            }
            this.paused = true;
        } else {
            // The runner is already stopped, so with fromUI it just announces PAUSE; without it,
            // the state is only recorded.
            if (fromUI) {
                notifyStateChanged(DownloadState.PAUSE);
            } else {
                task.state = DownloadState.PAUSE;
            }
        }
    }

    public void markFailed() {
        // Only the state changes: no message is sent and the paused flag is untouched.
        task.state = DownloadState.FAILED;
    }

    public void stop() {
        Logger.debug(TAG, "用户stop");
        this.paused = true;
        notifyStateChanged(DownloadState.DELET);
    }

    public void waitByUser(boolean fromUI) {
    	if(task.state == DownloadState.COMPELETED)
    		return;
        // Tasks that are currently running are left alone; only stopped ones become WAITING.
        if (!this.paused) {
            return;
        }
        if (fromUI) {
            notifyStateChanged(DownloadState.WAITING);
        } else {
            task.state = DownloadState.WAITING;
        }
    }

    /**
     * 只记录暂停状态，不发送状态消息
     */
    public void pauseSilently() {
    	if (task.state == DownloadState.COMPELETED) 
    		return;
        task.state = DownloadState.PAUSE;
        // The read loop later calls notifyStateChanged(PAUSE), which finds the state already
        // PAUSE. Because of this flag, that call sends WAITING instead.
        pauseRequested = true;
        paused = true;
    }

	private boolean checkParams(String url, String cacheFilePath) {
		if (StringUtils.isEmpty(url)) {
            task.error = new Exception("Url is null");
            // PARAM_ERROR is excluded from retries in handleError, so an empty parameter fails the
            // task at once.
            handleError(DownloadError.PARAM_ERROR);
			return false;
		}
		if (StringUtils.isEmpty(cacheFilePath)) {
			task.error = new Exception("cacheFilePath is null");
            handleError(DownloadError.PARAM_ERROR);
			return false;
		}
		return true;
	}

	private RandomAccessFile openCacheFile( final String cachePath) {
	    RandomAccessFile tempFile = null;
	    try {
            long downloadedBytes = task.downloadedBytes;
			long cachedFileBytes = FileUtils.fileLength(cachePath);
            // Resumes from the smaller of the recorded progress and the real file length. For
            // example, recorded 5000 with a 3000-byte file resumes at byte 3000.
            downloadedBytes = Math.min(downloadedBytes, cachedFileBytes);
            if (downloadedBytes == task.totalBytes && downloadedBytes != 0) {  //已经下完了
                task.downloadedBytes = task.totalBytes;
                notifyStateChanged(DownloadState.COMPELETED);
                // Null also means "stop" here: download() returns without opening a connection.
                return null;
            }
			// In "rwd" mode, each write of file content is synchronously written to the storage
			// device.
			tempFile = new RandomAccessFile(new File(cachePath),"rwd");
            //在知道文件大小（可能要重新获取）之后才去操作文件
            if (downloadedBytes > task.totalBytes && task.totalBytes > 0 // 当前下载的文件大小已经超过目标文件
                    ||
				    task.totalBytes <= 0) {
                // An unknown total (0 or less), or an offset past a known total, restarts from
                // byte 0. For example, 6000 downloaded of 5000 restarts. Resetting totalBytes
                // makes openConnection read the length again.
                task.totalBytes = 0; //从头重新下载。
                task.downloadedBytes = 0;
                tempFile.seek(0);
                return tempFile;
            }
            tempFile.seek(downloadedBytes);
            task.downloadedBytes = downloadedBytes;
        } catch (FileNotFoundException notFoundException) {
            Logger.error(TAG, notFoundException);
            // tempFile is still null here, so the method returns null after the error handling,
            // which may itself rerun the download.
            reportError(DownloadError.FILE_NOT_FOUND, notFoundException);
            handleError(DownloadError.FILE_NOT_FOUND);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            IoUtils.closeAll(tempFile);
            tempFile = null;
            handleError(DownloadError.FILE_IO_ERROR);
        }
        return tempFile;
    }

    private void reportError(DownloadError error, Exception exception) {
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("type", "play_error");
            reportObj.put("code", error.toString());
            // The "msg" entry is added only when the exception has a non-empty message.
            if(exception != null) {
                String msg = exception.getMessage();
                if(!StringUtils.isEmpty(msg)) {
                    reportObj.put("msg", msg);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    private HttpURLConnection openConnection(String url, long startPos){
        URL u = null;
        HttpURLConnection conn;
        try {
            u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
        } catch (IOException e) {
            handleError(DownloadError.OPEN_CONNECTION_ERROR);
            return null;
        }
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Asking for identity encoding keeps the body uncompressed, so Content-Length and byte
        // offsets refer to the same raw bytes.
        conn.setRequestProperty("Accept-Encoding", "identity");
        try {
            conn.setRequestMethod("GET");
        } catch (ProtocolException pe) {
            handleError(DownloadError.PROTOCOL_ERROR);
            conn.disconnect();
            return null;
        }
        if (task.totalBytes > 0) {
            // With a known total, a range is requested; for example, a start of 3000 and a total
            // of 5000 send "bytes=3000-5000".
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + task.totalBytes);
        } else {
            // getContentLength returns -1 when the length is unknown, which leaves the total
            // unknown and completion decided by end of stream.
            task.totalBytes = conn.getContentLength(); // 更新总长度
            Logger.debug(TAG, "文件总大小：" + task.totalBytes);
            reportFileLength((int)task.totalBytes);
            if (task.totalBytes > 0) {
                boolean targetHas = task.totalBytes == FileUtils.fileLength(task.getTempPath());
                boolean cacheHas = task.totalBytes == FileUtils.fileLength(task.getSourceUrl());
                // If the temp file or the destination already has exactly the reported length, the
                // download is finished and no body is read.
                if (cacheHas || targetHas) {
                    notifyStateChanged(DownloadState.COMPELETED);
                    conn.disconnect();
                    return null;
                }
            }
        }
        return conn;
    }

    /**
     * 下载
     */
    private void download(String url, String cacheFilePath) {
        Logger.debug(TAG, "进入下载函数: " + url);
        if (!checkParams(url, cacheFilePath))
            return;
        // A null result covers both an error and an already complete file; either way, the
        // necessary message has already been sent.
        RandomAccessFile tempFile = openCacheFile(cacheFilePath);
        if (tempFile == null) {
            return;
        }


        long downloadedBytes = task.downloadedBytes;
        HttpURLConnection conn = openConnection(url, downloadedBytes);
        if (conn == null) {
            IoUtils.closeAll(tempFile);
            return;
        }
        InputStream netStream = null;
        try {
            netStream = conn.getInputStream();
            // A 200 reply to a resumed request means the server ignored the Range and is sending
            // the whole body. For example, resuming at 3000 and getting 200 rewrites from byte 0.
            if (downloadedBytes > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                tempFile.seek(0);
                downloadedBytes = 0;
                task.downloadedBytes = 0;
            }
        } catch (IOException e) {
            IoUtils.closeAll(netStream);
            IoUtils.closeAll(tempFile);
            conn.disconnect();
            reportError(DownloadError.GET_NETSTREAM_ERROR, e);
            handleError(DownloadError.GET_NETSTREAM_ERROR);
            return;
        }
        Logger.verbose(TAG, "start download file.");
        try {
            byte[] buff = new byte[bufferSize];
            // 缓存
			int currentTotal = 0; // <=bufferSize;可防止end超过buff长度
			int hasRead = 0;

            while (true) {
                final boolean avaliable = NetworkStateUtil.checkConnected();
                if (!avaliable) {
                    task.error = new Exception("无网络连接");
                   handleError(DownloadError.NETWORK_UNAVAILABLE);
                   break;
                }else if (paused) {
                    notifyStateChanged(DownloadState.PAUSE);
                    break;
                }
                // Only the unfilled rest of buff is read, so currentTotal never exceeds bufferSize
                // and bytes accumulate across short reads.
                hasRead = netStream.read(buff, currentTotal, bufferSize - currentTotal);

                currentTotal += hasRead == -1 ? 0 : hasRead;
                // 缓冲区写满或读到结尾时写入文件
                if (currentTotal >= bufferSize
                        || hasRead == -1 && currentTotal>0) {
                    // Resetting on progress makes the limit of 3 apply per stall, while
                    // totalRetries still caps the overall count.
                    retryCount = 0;
                    tempFile.write(buff, 0, currentTotal);
                    downloadedBytes += currentTotal; // 当前下载总的
                    if (task.totalBytes > 0 && downloadedBytes >= task.totalBytes) {
                        // The loop exits before updateProgress; the final progress is sent by
                        // onCompleted instead.
                        break;
                    }
                    updateProgress((int) downloadedBytes);
                    currentTotal = 0;
                }
                if (hasRead == -1) {
                    break;
                }

            }
            Logger.verbose(TAG, "download task over.");
            // With a known total, success means reaching it; otherwise it means end of stream. For
            // example, a total of 5000 with the stream ending at 4000 raises DOWNLOAD_IO_ERROR. A
            // pause or network break leaves hasRead not -1, so neither branch runs.
            if (task.totalBytes > 0 ? downloadedBytes >= task.totalBytes : hasRead == -1) {
                notifyStateChanged(DownloadState.COMPELETED);
            } else if (hasRead == -1) {
                handleError(DownloadError.DOWNLOAD_IO_ERROR);
            }
            paused = true;
        } catch (IOException e) {
            reportError(DownloadError.DOWNLOAD_IO_ERROR, e);
            handleError(DownloadError.DOWNLOAD_IO_ERROR);
        } catch (Exception e) {
            // Any non-IO exception, such as a runtime error, fails with DOWNLOAD_WEB_ERROR, which
            // is eligible for a retry.
            handleError(DownloadError.DOWNLOAD_WEB_ERROR);
        } finally {
            IoUtils.closeAll(netStream);
            if (conn != null)
                conn.disconnect();
            IoUtils.closeAll(tempFile);
        }
    }


	// 根据错误重试，并发送错误消息
	private void handleError(DownloadError error) {
        // While the task is PAUSE, errors are dropped entirely: there is no retry and no message,
        // for example after pauseSilently.
        if (task.state == DownloadState.PAUSE) {
            return;
        }
		Logger.info(TAG, error.toString());
		// Only these three errors skip the retry; every other error first tries to rerun the
		// download.
		if (error != DownloadError.NETWORK_UNAVAILABLE
				&& error != DownloadError.PARAM_ERROR && error != DownloadError.NOT_ENOUGH_SPACE) {
            if (retry()) {
                return;
            }
        }
        paused = true;
        task.state = DownloadState.FAILED;
		task.errorType = error;
        snapshot = task.copy();
        if (handler != null) {
            // arg1 carries the DownloadError ordinal; obj carries the snapshot.
            Message msg = handler.obtainMessage(
                    DownloadMessageType.ERROR.ordinal(), error.ordinal(), 0,
                    snapshot);
            handler.sendMessage(msg);
		}
	}

	private void updateProgress(int completedBytes) {
        // 暂停状态下不发消息，不更新进度
		if (task.state == DownloadState.PAUSE) {
			return;
		}
		task.downloadedBytes = completedBytes;
		if (task.totalBytes != 0) {
			// 下载进度计算
			int progress = (int) (task.downloadedBytes * 100.0 / task.totalBytes);
			progress = progress > 100 ? 100 : progress;
			task.setProgress(progress);
		}
		DownloadTask task = this.task.copy(); // 获取deep copy来缓存
		snapshot = task;
		// 广播进度：开关允许或下载完成时发送
        boolean isEnableReportProgress = ClickUtils.isSwitchOn("db_report_progress_func", 200L);
        // Without the switch, only the 100% progress message is sent.
        if (isEnableReportProgress || snapshot.getProgress() == 100) {
			if (handler != null) {
                Message msg2 = handler.obtainMessage(
                        DownloadMessageType.PROGRESS_REPORT.ordinal(), 0, 0,
                        snapshot);
                handler.sendMessage(msg2);
            }
		}
	}

	private void notifyStateChanged(DownloadState newState) {
        Logger.debug(TAG, "notifyStateChanged: " + newState.toString());
		// 非下载状态时标记任务已停止
        if (newState != DownloadState.DOWNLODING) {
            // Any state other than DOWNLODING marks the runner as stopped, which also ends the
            // read loop on its next pass.
            paused = true;
        }
        // Repeated states are suppressed, except one PAUSE after pauseSilently, which is turned
        // into WAITING and clears the flag.
        if (newState == task.state) {
            if (newState == DownloadState.PAUSE && pauseRequested) {
                pauseRequested = false;
                newState = DownloadState.WAITING;
            } else
                return;
        }
		if (newState == DownloadState.COMPELETED) {
			// onCompleted runs first, so its progress message and the callback come before the
			// COMPELETED state message.
			onCompleted();
		}
        task.state = newState;
        snapshot = task.copy();

        if (handler != null) {
            Message msg = handler.obtainMessage(
                    DownloadMessageType.STATE_CHANGED.ordinal(),
                    newState.ordinal(), 0, snapshot);
            handler.sendMessage(msg);
        }
	}

	private void onCompleted() {
        task.downloadedBytes = task.totalBytes;
        task.setProgress(100);
		task.state = DownloadState.COMPELETED;
        if (mode.contains(DownloadMode.Download)) {
            // The temp file is moved only if it exists, for example when the source file was
            // already complete.
            if(FileUtils.exists(task.getTempPath()))
                FileUtils.moveFile(task.getTempPath(), task.getSourceUrl(), true);
        }
        // Progress was just set to 100, so this message is sent regardless of the report switch.
        updateProgress((int) task.totalBytes);
        if (callback != null) {
            callback.onResult(task.copy(), null);
        }
	}

	private void reportFileLength(int totalBytes) {
		// The length is sent in arg1 of the message, together with a task copy.
		task.totalBytes = totalBytes;
		snapshot = task.copy();
		if (handler != null) {
            Message msg = handler.obtainMessage(
                    DownloadMessageType.FILELENGTH_REPORT.ordinal(),
                    totalBytes, 0, snapshot);
            handler.sendMessage(msg);
		}
	}

    /**
     * The same instance serves both the new thread in start() and the synchronous reruns in
     * retry().
     */
    private Runnable downloadRunnable = new DownloadRunnable();

    private class DownloadRunnable implements Runnable {

        @Override
        public void run() {
            if (!NetworkStateUtil.checkConnected()) {
                handleError(DownloadError.NETWORK_UNAVAILABLE);
                return;
            }
            if (task == null) {
                handleError(DownloadError.PARAM_ERROR);
                return;
            }
            if(task.downloadedBytes == 0) {
                // With no recorded progress, resuming starts from whatever the temp file already
                // holds.
                task.downloadedBytes = FileUtils.fileLength(task.getTempPath());
            }
            notifyStateChanged(DownloadState.DOWNLODING);
            download(task.getDownloadUrl(), task.getTempPath());

        }
    }

}
