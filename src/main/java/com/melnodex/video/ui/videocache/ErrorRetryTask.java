/*
 * Async task queued by the player error handler that later forwards the saved error code and extra
 * value to the fragment's playback listener.
 */
package com.melnodex.video.ui.videocache;

import com.melnodex.video.message.TaskManager;

class ErrorRetryTask extends TaskManager.AsyncCallback {
    final PlayerEventListener listener;
    final int code;
    final int extra;

    ErrorRetryTask(PlayerEventListener listener, int code, int extra) {
        this.listener = listener;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void call() {
        listener.frag.playbackListener.onError(code, extra);
    }
}
