package com.melnodex.base.storage;

import android.content.Context;
import android.os.Environment;

import com.melnodex.child.storyhd.App;

import java.io.File;

/**
 * Free space, in MB, of the storage the app keeps its files on (external when mounted or not
 * removable, as in StorageManager, else internal).
 */
public class StorageSpace {

    private static File dir() {
        Context context = App.getContext();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null);
        }
        return context.getFilesDir();
    }

    public static boolean isAvailable() {
        return dir() != null;
    }

    public static boolean isSdCardAvailable() {
        return isAvailable();
    }

    public static long getFreeSpace() {
        File dir = dir();
        return dir == null ? 0L : dir.getUsableSpace() / 1024L / 1024L;
    }

    public static long getAvailableSpace() {
        return getFreeSpace();
    }

    public static int getAvailableSizeMB() {
        return (int) Math.min(Integer.MAX_VALUE, getFreeSpace());
    }
}
