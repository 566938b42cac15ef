/*
 * Background job, scheduled by MvCacheManager.release, that deletes files in the MV cache
 * directory whose last-modified time is older than the limit, then logs the count. Any exception
 * is caught and printed, which ends the sweep early.
 */
package com.melnodex.video.download2;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.video.storage.StorageManager;

import java.io.File;

class ClearOldCacheRunnable implements Runnable
{
    final MvCacheManager manager;
    ClearOldCacheRunnable(MvCacheManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void run()
    {
        File[] files = FileUtils.listFiles(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE));
        // A missing or empty directory ends the job at once.
        if (files == null || files.length <= 0) return;

        int count = 0;
        try
        {
            for (int i = files.length - 1; i >= 0; i--)
            {
                File f = files[ i ];
                // A file modified 8 days ago gives 691200000 ms, which is above 604800000, so it
                // is removed.
                long interval = System.currentTimeMillis() - f.lastModified();

                // 超过7天的缓存文件删除
                if (interval > 604800000L)
                {
                    count++;
                    f.delete();
                }
            }

            Logger.d("Video_mvcachemgr", "-----autoClearOldCacheFiles--count=" + count);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
