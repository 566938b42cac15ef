package com.melnodex.video.download2.cache;

/**
 * Progress of a cache download, called on the download thread.
 */
public interface CacheDownloadListener {
    void onDownloadStart(CacheTaskInfo task);

    /**
     * post is the number of bytes received so far.
     */
    void onDownloadBytes(CacheTaskInfo task, long post);

    void onDownloadProgress(CacheTaskInfo task, int process);

    void onDownloadEnd(CacheTaskInfo task);

    void onDownloadCancel(CacheTaskInfo task);

    void onDownloadError(CacheTaskInfo task, Exception e);
}
