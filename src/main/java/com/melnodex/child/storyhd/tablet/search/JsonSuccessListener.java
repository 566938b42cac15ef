/*
 * Success callback for the search-video page request; like the result callback, it passes the JSON
 * object to ModuleAdapter.appendPageData, which appends the page.
 */
package com.melnodex.child.storyhd.tablet.search;

import com.melnodex.video.api.url.callback.JsonSuccessCallback;

import org.json.JSONObject;

class JsonSuccessListener extends JsonSuccessCallback<JSONObject> {


    final ModuleAdapter adapter;

    JsonSuccessListener(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        adapter.appendPageData(obj);
    }
}
