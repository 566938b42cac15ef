package com.melnodex.video.download2.cache;

/**
 * One cache download: the origin URL, the file written and the byte counts. totalBytes is -1 while
 * the length is unknown.
 */
public class CacheTaskInfo {
    public final String url;
    public final String path;
    public long downloadedBytes;
    public long totalBytes = -1;

    public CacheTaskInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public String toString() {
        return "url:" + url + " path:" + path + " " + downloadedBytes + "/" + totalBytes;
    }
}
