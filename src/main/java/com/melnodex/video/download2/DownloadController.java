/*
 * Contract for a download and cache controller in which each item is addressed by a CommonBean
 * plus a source name. It covers starting a download from a given position, pausing, resuming or
 * cancelling work, and reporting whether the controller is idle, running, paused, busy or has
 * pending work. It also covers checking, verifying and marking the local file complete.
 * ControllerFactory hands out an MvCacheManager as the shared implementation.
 */
package com.melnodex.video.download2;

import com.melnodex.video.data.CommonBean;

public abstract interface DownloadController
{
	public static final int ERROR_URL_EMPTY=1;           //无下载地址
	public static final int ERROR_LOCALURL_EMPTY=2;      //无保存地址
	public static final int ERROR_NETWORK_ERROR=3;         //网络错误
	public static final int ERROR_FILEIO_ERROR=4;       //文件错误
	abstract void setLocalPath(CommonBean bean, String sourceName);

	abstract boolean isCompleted(CommonBean bean);

	abstract boolean markCompleted(CommonBean bean, String sourceName);

	abstract void cancelAll();

	abstract boolean isDownloading(CommonBean bean);

	abstract boolean checkLocalFile(CommonBean bean, String sourceName);

	abstract String getFilePath(CommonBean bean, String sourceName);

	abstract boolean startDownload(CommonBean bean, String sourceName,
			long position);

	abstract void saveUrl(CommonBean bean, String sourceName);

	abstract boolean verifyFile(CommonBean bean, String sourceName);

	abstract boolean isIdle();

	abstract boolean isRunning();

	abstract boolean isPaused();

	abstract boolean isBusy();

	abstract boolean hasPending();

	abstract void pauseAll();

	abstract void resumeAll();

	abstract void pauseTask(CommonBean bean, String sourceName);

	abstract int getErrorCode();

	abstract void release();

}
