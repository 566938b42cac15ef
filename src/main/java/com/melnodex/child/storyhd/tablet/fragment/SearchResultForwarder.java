/*
 * Hands a search-result JSON response to SearchFragment.parseSearchResult. onFinish is empty, so
 * the end of the request triggers nothing here.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

/** 搜索结果回调。 */
class SearchResultForwarder implements ResponseCallbackWithFinish<JSONObject> {
  final SearchFragment fragment;

  SearchResultForwarder(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseSearchResult(result);
  }

  @Override
  public void onFinish() {
  }
}
