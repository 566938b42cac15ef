// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): keeps the cache folder in
// bounds, oldest files first, on a background thread.
package com.danikula.videocache.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LruDiskUsage implements DiskUsage {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void touch(final File file) {
        worker.submit(new Runnable() {
            @Override
            public void run() {
                file.setLastModified(System.currentTimeMillis());
                File[] all = file.getParentFile() == null ? null : file.getParentFile().listFiles();
                List<File> files = all == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(all));
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
                trim(files);
            }
        });
    }

    /**
     * Deletes the oldest files while accept() refuses the folder; true when the folder was checked.
     */
    protected boolean trim(List<File> files) {
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int totalCount = files.size();
        for (File f : files) {
            if (accept(f, totalSize, totalCount)) {
                // Stops at the first file that accept() allows; AndroidVideoCache asks accept()
                // about every file in the list.
                break;
            }
            long length = f.length();
            if (f.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
        return true;
    }

    protected abstract boolean accept(File file, long totalSize, int totalCount);
}
