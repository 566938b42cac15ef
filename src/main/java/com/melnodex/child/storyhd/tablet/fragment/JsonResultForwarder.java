package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

/** JSON 解析结果转发。 */
class JsonResultForwarder implements ResponseCallbackWithFinish<JSONObject> {
  final MoreVideoView fragment;

  JsonResultForwarder(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseResponse(result);
  }

  @Override
  public void onFinish() {
  }
}
