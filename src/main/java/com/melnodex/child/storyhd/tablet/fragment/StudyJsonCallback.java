/*
 * Passes each JSON result to StudyFragment.parseStudyData together with the reload flag fixed at
 * construction, so the flag chosen for a request travels with its response.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

class StudyJsonCallback implements ResponseCallback<JSONObject> {
    final StudyFragment fragment;
    final boolean reload;

    StudyJsonCallback(StudyFragment studyFragment, boolean reloadData) {
        fragment = studyFragment;
        reload = reloadData;
    }

    @Override
    public void onResult(JSONObject result) {
        fragment.parseStudyData(result, reload);
    }
}
