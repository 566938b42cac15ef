/*
 * Observer task posted by onDownloadStart when a cache has started; when run, it calls onReady on
 * its observer.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class StopCacheTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    StopCacheTask(MvCacheManager manager)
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
