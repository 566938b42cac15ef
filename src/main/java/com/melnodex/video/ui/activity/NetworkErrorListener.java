/*
 * Error callback that ignores the ErrorInfo2 details and shows the same fixed toast message on
 * every failure it receives.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

class NetworkErrorListener implements ErrorCallback
{
    final VideoPlayActivity activity;

    NetworkErrorListener(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    @Override
    public void onError(ErrorInfo2 errorinfo2)
    {
        ToastUtil.show("\u8BF7\u68C0\u67E5\u7F51\u7EDC\u72B6\u6001");
    }
}
