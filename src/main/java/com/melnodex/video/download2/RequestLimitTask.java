/*
 * Observer task that RequestMvUrlRunnable posts once a resource is past its continuous-play or
 * retry limit; when run, it calls onProgress(3).
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class RequestLimitTask extends TaskManager.ObserverTask<PlayerListener>
{
    final RequestMvUrlRunnable task;
    RequestLimitTask(RequestMvUrlRunnable task)
    {
        super();
        this.task = task;
    }
    @Override
    public void call()
    {
        observer.onProgress(3);
    }
}
