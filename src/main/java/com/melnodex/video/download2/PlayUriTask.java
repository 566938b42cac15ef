package com.melnodex.video.download2;

import android.net.Uri;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

/**
 * Plays the finished cache URI captured at post time, passing true to onSourceChangedWithFlag.
 */
class PlayUriTask extends TaskManager.ObserverTask<PlayerListener>
{
    final MvCacheManager manager;
    final Uri uri;
    PlayUriTask(MvCacheManager manager, Uri uri)
    {
        super();
        this.manager = manager;
        this.uri = uri;
    }
    @Override
    public void call()
    {
        observer.onSourceChangedWithFlag(uri, true);
    }
}
