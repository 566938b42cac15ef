/*
 * Passes a successful search-result JSON response directly to SearchFragment.parseSearchResult;
 * unlike the finishing variant, it has no onFinish step.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

/** 搜索成功回调。 */
class SearchSuccessForwarder implements ResponseCallback<JSONObject> {
  final SearchFragment fragment;

  SearchSuccessForwarder(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseSearchResult(result);
  }
}
