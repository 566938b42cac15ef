/*
 * Error callback that swallows failures, so a failed request shows no message and changes nothing
 * here.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

class NoOpErrorListener implements ErrorCallback
{
    final VideoPlayActivity activity;

    NoOpErrorListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    @Override
    public void onError(ErrorInfo2 errorinfo2)
    {
    }
}
