/*
 * Runnable that dispatchCacheState schedules when it starts a new cache during playback; it calls
 * playCacheFile with url on a pool thread.
 */
package com.melnodex.video.download2;

class ResumeCacheRunnable implements Runnable
{
    final MvCacheManager manager;
    final String url;
    ResumeCacheRunnable(MvCacheManager manager, String url)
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
