/*
 * Observer task that dispatchCacheState posts when nothing is playing but a cache download is
 * still active; when run, it calls onReady.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class ReleaseCacheTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    ReleaseCacheTask(MvCacheManager manager)
    {
        super();
        this.manager = manager;
    }
    @Override
    public void call()
    {
        observer.onReady();
    }
}
