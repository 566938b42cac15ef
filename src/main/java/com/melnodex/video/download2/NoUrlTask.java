package com.melnodex.video.download2;

import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.TaskManager;

/**
 * Posted when there is no online URL or no proxy to play it through; observers get error 1.
 */
class NoUrlTask extends TaskManager.ObserverTask<PlayerListener>
{
    NoUrlTask(RequestMvUrlRunnable task)
    {
    }

    @Override
    public void call()
    {
        observer.onProgress(DownloadController.ERROR_URL_EMPTY);
    }
}
