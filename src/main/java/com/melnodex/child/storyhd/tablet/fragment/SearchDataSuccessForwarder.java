/*
 * Passes a successful hot-keyword JSON response straight to SearchFragment.parseHotkeys, the same
 * target as the variant that also has an onFinish step.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

/** 搜索关键词成功回调。 */
class SearchDataSuccessForwarder implements ResponseCallback<JSONObject> {
  final SearchFragment fragment;

  SearchDataSuccessForwarder(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseHotkeys(result);
  }
}
