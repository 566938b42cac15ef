/*
 * Result callback that GameDownloadHelper passes to each DownloadRunner; it ignores both arguments
 * and always returns null.
 */
package com.melnodex.child.storyhd.tablet.utils;

import com.melnodex.common.callback.Callback;
import com.melnodex.video.download.DownloadTask;

final class EmptyResultCallback implements Callback<DownloadTask> {
    @Override
    public DownloadTask onResult(DownloadTask downloadTask, Object o) {
        return null;
    }
}
