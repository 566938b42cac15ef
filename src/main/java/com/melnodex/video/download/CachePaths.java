/*
 * Builds absolute file paths from a name and extension under directories returned by
 * StorageManager.getOrCreateDir. Temp paths get a "tmp_" prefix in the cache directory, cache
 * paths fall back to the download directory, and zip paths are named after a bean's tableId in the
 * game-download directory.
 */
package com.melnodex.video.download;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.storage.StorageManager;

import java.io.File;

public class CachePaths {
    // 缓存地址：统一格式
    public static String getTempPath(String name, String ext) {
        return new java.io.File(new java.io.File(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE)), "tmp_" + name + "." + ext).getAbsolutePath();
    }

    public static String getCachePath(String name, String ext) {
        // When the cache directory lookup returns null, the file goes in the download directory
        // instead; for example, name "a" and ext "mp4" give "<cache dir>/a.mp4" normally and
        // "<download dir>/a.mp4" otherwise.
        if (StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE) == null)
            return new java.io.File(StorageManager.getOrCreateDir(StorageManager.DIR_DOWNLOAD), name + "." + ext).getAbsolutePath();
        else
            return new java.io.File(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE), name + "." + ext).getAbsolutePath();
    }

    public static String getSavedPath(String name, String ext) {
        return new java.io.File(new java.io.File(StorageManager.getOrCreateDir(StorageManager.DIR_DOWNLOAD)), name + "." + ext).getAbsolutePath();
    }

    /**
     * 返回数据对应的zip文件绝对路径
     */
    public static String zipPath(CommonBean saveData) {
        // A null bean gives a null path rather than an exception.
        if (saveData == null) {
            return null;
        }
        // The file name is only the tableId plus ".zip", so a tableId of 42 maps to "42.zip" in
        // the game-download directory.
        final String target = CacheKeys.joinPath(StorageManager.getOrCreateDir(StorageManager.DIR_GAME_DOWNLOAD),
                saveData.tableId + ".zip");
        return new File(target).getAbsolutePath();
    }
}
