/*
 * Observer task that RequestMvUrlRunnable posts when the network is not ready; when run, it calls
 * onProgress(3) on its observer.
 */
package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

class NetworkErrorTask extends TaskManager.ObserverTask<PlayerListener>
{
    final RequestMvUrlRunnable task;
    NetworkErrorTask(RequestMvUrlRunnable task)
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
