/*
 * Logs a failed request's message under the MoreVideoView tag, then tells the fragment's list
 * adapter that its pending load-more failed.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

/** 错误回调日志。 */
class MoreVideoErrorLogger implements ErrorCallback {
  final MoreVideoView fragment;

  MoreVideoErrorLogger(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ErrorInfo2 error) {
    Logger.error("MoreVideoView", error.getMessage());
    fragment.adapter.loadMoreFail();
  }
}
