/*
 * Logs the message of a failed hot-keyword request under SearchFragment's TAG. It makes no change
 * to the UI.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

/** 搜索关键词错误回调。 */
class SearchErrorForwarder implements ErrorCallback {
  final SearchFragment fragment;

  SearchErrorForwarder(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ErrorInfo2 error) {
    Logger.error(fragment.TAG, error.getMessage());
  }
}
