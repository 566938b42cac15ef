package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

/** JSON 成功。 */
class JsonSuccessForwarder implements ResponseCallback<JSONObject> {
  final MoreVideoView fragment;

  JsonSuccessForwarder(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseResponse(result);
  }
}
