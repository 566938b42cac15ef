/*
 * Observer task that setLocalPath posts for a download-module file; when run, it passes
 * manager.cacheUri, as it stands at that moment, to onUriStarted.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class ShowCacheFileTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    ShowCacheFileTask(MvCacheManager manager)
    {
        super();
        this.manager = manager;
    }
    @Override
    public void call()
    {
        observer.onUriStarted(manager.cacheUri);
    }
}
