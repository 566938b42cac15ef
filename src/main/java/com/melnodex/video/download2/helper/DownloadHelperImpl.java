/*
 * Finds an item's downloaded video in the download folder by its tableId and shareCount and tells
 * whether that file is complete.
 */
package com.melnodex.video.download2.helper;

import android.net.Uri;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.storage.StorageManager;

import java.io.File;

/**
 * Downloads are kept in storage folder 2 as "<tableId>-<shareCount>.mp4"; shareCount is the file
 * size.
 */
public class DownloadHelperImpl implements DownloadHelper {

    @Override
    public Uri resolveUri(CommonBean bean, String sourceName) {
        File f = getFile(bean);
        return f != null && f.exists() ? Uri.fromFile(f) : null;
    }

    @Override
    public boolean checkLocalFile(CommonBean bean, String sourceName) {
        File f = getFile(bean);
        // Complete means the file exists and, when shareCount is positive, its length equals
        // shareCount: shareCount 5000 with a 4000-byte file is incomplete, while shareCount 0
        // accepts any existing file.
        return f != null && f.exists() && (bean.shareCount <= 0 || f.length() == bean.shareCount);
    }

    private static File getFile(CommonBean bean) {
        if (bean == null) {
            return null;
        }
        return new File(StorageManager.getOrCreateDir(StorageManager.DIR_DOWNLOAD) + bean.tableId + "-" + bean.shareCount + ".mp4");
    }
}
