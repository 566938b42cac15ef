/*
 * Passes each successful JSON response, along with the fragment this callback was built for, to
 * MoreVideoView.dispatchResponse.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

/** JSON 成功。 */
class MoreVideoJsonCallback implements ResponseCallback<JSONObject> {
  final MoreVideoView fragment;

  MoreVideoJsonCallback(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    MoreVideoView.dispatchResponse(fragment, result);
  }
}
