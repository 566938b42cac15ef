package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

/**
 * Carries the byte position reported by the downloader to observers' onDuration.
 */
class SeekCacheTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    final long position;
    SeekCacheTask(MvCacheManager manager, long position)
    {
        super();
        this.manager = manager;
        this.position = position;
    }
    @Override
    public void call()
    {
        observer.onDuration(position);
    }
}
