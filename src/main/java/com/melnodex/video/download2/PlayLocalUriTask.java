package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

/**
 * Plays manager.cacheUri as it is when run, passing false to onSourceChangedWithFlag.
 */
class PlayLocalUriTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    PlayLocalUriTask(MvCacheManager manager )
    {
        super();
        this.manager = manager;
    }
    @Override
    public void call()
    {
        observer.onSourceChangedWithFlag(manager.cacheUri, false);
    }
}
