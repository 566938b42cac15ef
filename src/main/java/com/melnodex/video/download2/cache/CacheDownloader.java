package com.melnodex.video.download2.cache;

import android.net.Uri;

import com.melnodex.video.data.CommonBean;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the cache file of the current item: finished as "<tableId>-<shareCount>.mp4", unfinished as
 * ".cat", both in storage folder 13.
 */
public interface CacheDownloader {
    void startTask(CommonBean bean, String url);

    /**
     * Stops the running download; with deleteUnfinished the unfinished file goes too.
     */
    void reset(boolean deleteUnfinished);

    Uri getFinishedFile();

    Uri getUnfinishedFile();

    /**
     * Path of the finished cache file of the current item, or null.
     */
    String getCurrentPath();

    void pause();

    void release();

    /**
     * Writes the video from offset to out: from the cache files as far as they go, then from the
     * origin, keeping what arrives in the unfinished file.
     */
    void stream(String originUrl, long offset, OutputStream out) throws IOException;
}
