/*
 * Holds the live state of one download for a CommonBean: state, byte counts, progress and error.
 * It derives the play URL, title and file paths from the bean, returning "" when the bean is null.
 * copy gives a detached snapshot of the counters.
 */
package com.melnodex.video.download;

import com.melnodex.common.util.StringUtils;
import com.melnodex.video.data.CommonBean;

public class DownloadTask {

	private CommonBean bean;

	public DownloadTask(CommonBean bean) {
		this.bean = bean;
	}

	public CommonBean getBean() {
		return bean;
	}

	public DownloadState state = DownloadState.PREPARING;

	private int progress = 0;

	public long downloadedBytes = 0;

	public long totalBytes = 0;

	public Exception error;

	public DownloadError errorType;

	/**
	 * Clamps the stored value to 0..100, so a stored 150 reads as 100 and -5 reads as 0.
	 * setProgress stores the raw value.
	 */
	public int getProgress() {
		if (progress <= 0) {
			return 0;
		}
		if (progress > 100) {
			return 100;
		}
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getDownloadUrl() {
		if (bean == null)
			return "";
		return bean.pickPlayUrl();
	}

	/** The finished file: the bean's cache key. */
	public String getSourceUrl() {
		return getFileName();
	}

	public String getTitle() {
		if (bean == null)
			return "";
		return bean.title;
	}

	public String getFileName() {
		if (bean == null)
			return "";
		return bean.cacheKey;
	}

	/**
	 * Example: cache key "abc" gives "abc.temp". An empty key or a null bean gives "".
	 */
	public String getTempPath() {
		String fileCacheKey = getFileName();
		if (StringUtils.isEmpty(fileCacheKey))
			return "";

		return fileCacheKey + ".temp";
	}

	/**
	 * The copy shares the same bean and error type. Only the state and the byte and progress
	 * counters are copied by value.
	 */
	public DownloadTask copy() {
		DownloadTask task = new DownloadTask(bean);
		task.state = state;
		task.downloadedBytes = downloadedBytes;
		task.totalBytes = totalBytes;
		task.progress = progress;
		task.errorType = errorType;
		return task;
	}
}
