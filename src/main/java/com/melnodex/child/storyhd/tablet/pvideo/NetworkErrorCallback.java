package com.melnodex.child.storyhd.tablet.pvideo;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

/**
 * Shows a network toast only. The page is not retried, so loading further pages stops here.
 */
class NetworkErrorCallback implements ErrorCallback {
    final PortraitVideoActivity activity;

    NetworkErrorCallback(PortraitVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ErrorInfo2 errorInfo) {
        ToastUtil.show("请检查网络状态");
    }
}
