/*
 * Passes each parsed JSON result, along with its fragment, to MoreVideoView.dispatchResponse; the
 * finish signal is accepted but does nothing.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

/** JSON 解析结果转发。 */
class MoreVideoJsonFinishCallback implements ResponseCallbackWithFinish<JSONObject> {
  final MoreVideoView fragment;

  MoreVideoJsonFinishCallback(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    MoreVideoView.dispatchResponse(fragment, result);
  }

  /**
   * Results are handled only in onResult, so finishing needs no work here.
   */
  @Override
  public void onFinish() {
  }
}
