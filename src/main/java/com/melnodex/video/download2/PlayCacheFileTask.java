package com.melnodex.video.download2;

import android.net.Uri;

import com.melnodex.video.message.TaskManager;

/**
 * Posted when a cache download has finished: the finished cache file becomes the item's source.
 */
class PlayCacheFileTask extends TaskManager.AsyncCallback
{
    final MvCacheManager manager;
    final String originUrl;
    final String cacheUrl;

    PlayCacheFileTask(MvCacheManager manager, String originUrl, String cacheUrl)
    {
        this.manager = manager;
        this.originUrl = originUrl;
        this.cacheUrl = cacheUrl;
    }

    @Override
    public void call()
    {
        manager.cacheUri = Uri.parse(cacheUrl);
        manager.cacheState = MvCacheManager.STATE_FINISHED;
    }
}
