/*
 * Observer task that onDownloadProgress posts only when the percentage changes; it reads
 * manager.downloadProgress when run, not when posted, and passes it to onBufferChanged.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class CacheProgressTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    CacheProgressTask(MvCacheManager manager)
    {
        super();
        this.manager = manager;
    }
    @Override
    public void call()
    {
        observer.onBufferChanged(manager.downloadProgress);
    }
}
