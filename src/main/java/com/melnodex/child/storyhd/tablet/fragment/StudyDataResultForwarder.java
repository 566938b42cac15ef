/*
 * Forwards a study-data JSON response to StudyFragment.parseStudyData together with the
 * isFirstLoad flag set at construction. This way the flag chosen when the request was made reaches
 * the parser. onFinish does nothing.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

/** 数据解析回调。 */
class StudyDataResultForwarder implements ResponseCallbackWithFinish<JSONObject> {
  final StudyFragment fragment;
  final boolean isFirstLoad;

  StudyDataResultForwarder(StudyFragment fragment, boolean isFirstLoad) {
    this.fragment = fragment;
    this.isFirstLoad = isFirstLoad;
  }

  @Override
  public void onResult(JSONObject result) {
    fragment.parseStudyData(result, isFirstLoad);
  }

  @Override
  public void onFinish() {
  }
}
