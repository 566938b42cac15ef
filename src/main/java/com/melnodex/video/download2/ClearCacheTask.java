/*
 * Observer task that dispatchCacheState posts for an unfinished cache file; when run, it calls the
 * observer's onReady with no arguments.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class ClearCacheTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    ClearCacheTask(MvCacheManager manager)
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
