/*
 * Logs a failed study request, then marks load-more as failed on the video adapter when isVideo is
 * true and on the audio adapter otherwise. The flag is fixed when the callback is built, so each
 * instance always targets the same adapter.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

/** 数据错误回调。 */
class StudyErrorForwarder implements ErrorCallback {
  final StudyFragment fragment;
  final boolean isVideo;

  StudyErrorForwarder(StudyFragment fragment, boolean isVideo) {
    this.fragment = fragment;
    this.isVideo = isVideo;
  }

  @Override
  public void onError(ErrorInfo2 error) {
    Logger.error(fragment.TAG, error.getMessage());
    if (isVideo) {
      fragment.videoAdapter.loadMoreFail();
    } else {
      fragment.audioAdapter.loadMoreFail();
    }
  }
}
