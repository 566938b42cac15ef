package com.melnodex.video.download2.helper;

import android.net.Uri;

import com.melnodex.video.data.CommonBean;

/**
 * Looks up an item in the download module's folder.
 */
public interface DownloadHelper {
    /**
     * The downloaded file of the item, or null.
     */
    Uri resolveUri(CommonBean bean, String sourceName);

    /**
     * Whether the downloaded file is complete.
     */
    boolean checkLocalFile(CommonBean bean, String sourceName);
}
