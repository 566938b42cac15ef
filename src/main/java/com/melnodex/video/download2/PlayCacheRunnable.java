/*
 * Runnable that dispatchCacheState schedules for a finished cache; it calls playCacheFile with url
 * on a pool thread.
 */
package com.melnodex.video.download2;

class PlayCacheRunnable implements Runnable
{
    final MvCacheManager manager;
    final String url;
    PlayCacheRunnable(MvCacheManager manager, String url)
    {
        this.manager = manager;
        this.url = url;
    }
    @Override
    public void run()
    {
        manager.playCacheFile( url );
    }
}
