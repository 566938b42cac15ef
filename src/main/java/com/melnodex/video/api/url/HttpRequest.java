/*
 * Plain holder of request settings read by RequestManager: the URL is tried 1 + retryCount times,
 * the backup URL is resolved against it, and referer is sent only when not empty.
 */
package com.melnodex.video.api.url;

/**
 * One GET request as ApiUrl builds it. The timeout is in seconds; 0 leaves the executor's default.
 */
public class HttpRequest {

	private String url;
	private String backupUrl;
	/**
	 * Multiplied by 1000 for the read timeout; the connect timeout is at most 10 seconds.
	 */
	private int timeout;
	private int retryCount;
	private String referer;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBackupUrl() {
		return backupUrl;
	}

	public void setBackupUrl(String backupUrl) {
		this.backupUrl = backupUrl;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}
}
