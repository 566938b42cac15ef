/*
 * Builds cache file paths for a CommonBean's video and checks whether a usable cached copy exists.
 * Keys come from the bean's tableId, and a file counts only if it is larger than 1024 bytes.
 */
package com.melnodex.video.config;

import android.text.TextUtils;

import com.melnodex.video.AppInfo;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.CachePaths;
import com.melnodex.video.storage.StorageManager;

import java.io.File;

public class CacheFileUtil {


    /**
     * Tries three files in turn and returns true on the first one over 1024 bytes. For tableId 42
     * and shareCount 3 these are the CachePaths key 42-3, the key 42-0, then 42-3.mp4 in the MV
     * cache dir.
     */
    public static boolean hasCachedFile(CommonBean nowBean) {
        File file = new File(CachePaths.getCachePath(nowBean.tableId + "-" + nowBean.shareCount, "mp4"));
        if (file.exists() && file.length() > 1024)
            return true;
        file = new File(CachePaths.getCachePath(nowBean.tableId + "-" + "0", "mp4"));
        if (file.exists() && file.length() > 1024)
            return true;
        file = new File(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + nowBean.tableId + "-" + nowBean.shareCount + ".mp4");
        if (file.exists() && file.length() > 1024)
            return true;
        return false;
    }


    /**
     * Either flag gives key-0.mp4.download in the MV cache dir; otherwise the path is key-0.cat.
     */
    public static String getCachePath(CommonBean nowBean) {
        if(AppInfo.isVideoCacheEnabled() || AppInfo.isChannelEnabled()) {
            String path = StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + getBeanFileKey(nowBean) + "-0.mp4" + ".download";
            return path;
        }
        return StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + getBeanFileKey(nowBean) + "-0.cat";
    }

    public static String getBeanFileKey(CommonBean bean) {
        // A null bean gives an empty key; otherwise the key is tableId as text, so 42 gives "42".
        if (bean == null) {
            return "";
        }
        String des = bean.tableId + "";
        if (TextUtils.isEmpty(des)) {
            des = extractFileName(bean.pickPlayUrl());
        }
        return des;
    }

    public static String extractFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String name = "";
        try {
            // Takes the text between the last slash and the last dot, so .../v/clip.mp4 gives
            // clip. No dot, or a dot before the last slash, gives an empty name.
            int cndex = url.lastIndexOf('.');
            int bdex = url.lastIndexOf('/');
            if (bdex != -1 && cndex > bdex) {
                name = url.substring(bdex + 1, cndex);
            }
        } catch (Exception e) {
        }
        return name;
    }

}
