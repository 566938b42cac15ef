package com.melnodex.child.storyhd.tablet.pvideo;

import com.melnodex.video.api.url.callback.CacheCallback;
import org.json.JSONObject;

/**
 * The cache result goes through the same onDataLoaded path as a network result.
 */
class JsonCallback extends CacheCallback<JSONObject> {
    final PortraitVideoActivity activity;
    final int page;

    JsonCallback(PortraitVideoActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResult(JSONObject jsonBase) {
        activity.onDataLoaded(jsonBase, page);
    }
}
