package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

/**
 * Posted when a finished download left no cache file; observers get error 2 (no local path).
 */
class NoCacheTask extends TaskManager.ObserverTask<PlayerListener>
{
    NoCacheTask(MvCacheManager manager)
    {
    }

    @Override
    public void call()
    {
        observer.onProgress(DownloadController.ERROR_LOCALURL_EMPTY);
    }
}
