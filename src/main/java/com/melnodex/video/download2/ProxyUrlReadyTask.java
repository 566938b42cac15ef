package com.melnodex.video.download2;

import android.net.Uri;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

/**
 * Hands observers the proxy URL to play; a null URL reaches them as a null Uri.
 */
class ProxyUrlReadyTask extends TaskManager.ObserverTask<PlayerListener>
{
    final String url;

    ProxyUrlReadyTask(RequestMvUrlRunnable task, String url, String host)
    {
        this.url = url;
    }

    @Override
    public void call()
    {
        observer.onSourceChanged(url == null ? null : Uri.parse(url));
    }
}
