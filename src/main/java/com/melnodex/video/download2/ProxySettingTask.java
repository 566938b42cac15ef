/*
 * Observer task posted by MvCacheManager.setProxy; when run, it passes the current useWoProxy flag
 * to onFullscreenChanged.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

final class ProxySettingTask extends TaskManager.ObserverTask<PlayerListener>
{

    ProxySettingTask()
    {
        super();
    }

    @Override
    public void call()
    {
        observer.onFullscreenChanged(MvCacheManager.useWoProxy);
    }

}
