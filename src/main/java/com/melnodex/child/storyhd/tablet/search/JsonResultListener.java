/*
 * Result callback for the search-video page request that forwards the received JSON object to
 * ModuleAdapter.appendPageData, the same target as the success callback.
 */
package com.melnodex.child.storyhd.tablet.search;

import com.melnodex.video.api.url.callback.JsonResultCallback;

import org.json.JSONObject;

class JsonResultListener extends JsonResultCallback<JSONObject> {


    final ModuleAdapter adapter;

    JsonResultListener(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        adapter.appendPageData(jsonObject);
    }
}
