/*
 * Locates local video files for a bean in a key-matched cache file, a proxy cache file named from
 * the play URL, or a key-matched download file, and deletes the file behind a video URI.
 */
package com.melnodex.video.ui.videocache;

import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.video.cache.CacheUtils;
import com.melnodex.video.config.CacheFileUtil;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.storage.StorageManager;

import java.io.File;

public class VideoCacheFileUtil {

    public static File getCachedFile(CommonBean bean) {
        try { // 先看本地缓存文件
            // The pattern matches names made of the bean's file key, a dash, anything, and .mp4;
            // only the first match is returned, and any exception falls through to the proxy cache
            // check.
            File[] file = FileUtils.findFiles(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE), CacheFileUtil.getBeanFileKey(bean) + "-.*.mp4", null);
            if (file != null && file.length > 0 && file[0].exists()) {
                return file[0];
            }
        } catch (Exception e) {
            // do nothing!!!
        }

        if (!TextUtils.isEmpty(bean.pickPlayUrl())) {
            // The proxy file name comes from the play URL through the cache's file name generator
            // and is appended directly to the directory path.
            File file = new File(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + CacheUtils.sFileNameGenerator.generate(bean.pickPlayUrl()));
            if (file.exists()) {
                return file;
            }
            return null;
        }
        return null;
    }

    public static File getCachedFileWithExt(CommonBean bean, String ext) {
        File[] file;
        try {
            file = FileUtils.findFiles(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE), CacheFileUtil.getBeanFileKey(bean) + "-.*." + ext, null);
            if (file != null && file.length > 0 && file[0].exists()) {
                return file[0];
            }
        } catch (Exception e) {
        }
        // This proxy cache fallback runs even when the play URL is empty, unlike in getCachedFile.
        File file2 = new File(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + CacheUtils.sFileNameGenerator.generate(bean.pickPlayUrl()));
        if (file2.exists()) {
            return file2;
        }
        return null;
    }


    public static File getCompleteFile(CommonBean bean) {
        // Exceptions from this download directory search are not caught, unlike in the cache
        // lookups.
        File[] file = FileUtils.findFiles(StorageManager.getOrCreateDir(StorageManager.DIR_DOWNLOAD), CacheFileUtil.getBeanFileKey(bean) + "-.*.mp4", null);
        if (file != null && file.length > 0 && file[0].exists()) {
            return file[0];
        }
        return null;
    }

    public static void deleteFile(final Uri videoUri) {
        if (videoUri == null) {
            return;
        }
        try {
            // Deletes the path of a file URI, or else the path the URI's string form gives; failures are only logged.
            String f = "file".equals(videoUri.getScheme()) ? videoUri.getPath() : videoUri.toString();
            Logger.debug("TAG", "删除的文件是： " + f);
            FileUtils.deleteFile(f);

        } catch (Exception e) {
            Logger.debug("TAG", "delFile " + e);
        }
    }


    public static boolean hasCachedFile(CommonBean bean) {
        // A completed download is checked first; the cache lookups run only when none is found.
        return (getCompleteFile(bean) != null) || (getCachedFile(bean) != null);
    }

}
