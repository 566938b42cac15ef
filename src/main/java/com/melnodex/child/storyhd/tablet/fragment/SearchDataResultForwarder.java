/*
 * Sends a hot-keyword JSON response to SearchFragment.parseHotkeys. onFinish is empty, so the end
 * of the request triggers nothing here.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

/** 搜索关键词结果回调。 */
class SearchDataResultForwarder implements ResponseCallbackWithFinish<JSONObject> {
  final SearchFragment fragment;

  SearchDataResultForwarder(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseHotkeys(result);
  }

  @Override
  public void onFinish() {
  }
}
