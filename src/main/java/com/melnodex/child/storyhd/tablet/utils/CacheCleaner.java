/*
 * Frees cache space by clearing the recent list, deleting the plain files directly inside three
 * storage cache directories, and reporting how many files and megabytes were removed.
 * Subdirectories and their contents stay in place. clearDir adds each file's length before
 * deleting it, so a file counts toward the totals even if its delete fails.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.content.Context;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheCleaner {

    public static String clearCache(Context context){
        // 清除缓存文件夹
        // 清除最近列表
        FavoriteManager.getInstance().clearRecent();
        //待清理的目录
        List<File> files = new ArrayList<File>();
        File file = new File(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE));
        files.add(file);
        file = new File(StorageManager.getOrCreateDir(StorageManager.DIR_HTTPCACHE));
        files.add(file);
        // HTTP_CACHE sits inside the HTTP cache directory, and clearing that parent skips
        // subdirectories, so it gets its own entry.
        file  = new File(CacheKeys.joinPath(new String[]{StorageManager.getOrCreateDir(StorageManager.DIR_HTTPCACHE), "HTTP_CACHE"}));
        files.add(file);


        List<FileSize> sizeList = new ArrayList<FileSize>();
        for (File f : files) {
            sizeList.add(clearDir(f));
        }

        long totalSize = 0;
        int size1 = 0;
        for (FileSize s : sizeList){
            totalSize += s.totalSize;
            size1 += s.fileCount;
        }
        // The message combines the file count with the formatSize result; for example, 3145728
        // bytes reads as 3.00M.
        String ret = "已清除" + size1 + "个文件,为您清理" + formatSize(totalSize) + "空间";
        return ret;
    }

    private static FileSize clearDir(File file){
        FileSize fs = new FileSize();
        if(file == null){
            return fs;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return fs;
        }
        for (File f : files) {
            if (!f.isDirectory()) {
                fs.totalSize += f.length();
                fs.fileCount += 1;
                f.delete();
            }
        }
        return fs;
    }

    public static String formatSize(long totalSize){
        String ret;
        // Always megabytes with two decimals in the default locale, so some locales print a
        // decimal comma; 1572864 bytes gives 1.50M.
        ret = String.format(Locale.getDefault(), "%.2f", (double) totalSize / (1024.0 * 1024.0)) + "M";
        return ret;
    }

    public static String formatSizeWithCount(long size,int count){
        // The first figure is size times count divided by 100 MB: a size of 1048576 with a count
        // of 50 gives 0.50M / 1.00M.
        String ret = String.format(Locale.getDefault(), "%.2f", (double) (size * count)/ (1024.0 * 1024.0 * 100.0)) + "M / " + formatSize(size);
        return ret;
    }

    static class FileSize{
        public long totalSize;
        public int fileCount;
    }
}
