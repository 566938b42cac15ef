/*
 * Observer task that MvCacheManager posts on the OBSERVER_MVCACHE channel for a cache error; when
 * run, it calls onIndexSelected(4) on its observer.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class CacheErrorTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    CacheErrorTask(MvCacheManager manager)
    {
        super();
        this.manager = manager;
    }
    @Override
    public void call()
    {
        observer.onIndexSelected(4);
    }
}
