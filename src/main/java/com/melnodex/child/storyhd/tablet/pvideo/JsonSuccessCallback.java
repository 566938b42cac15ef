package com.melnodex.child.storyhd.tablet.pvideo;

import com.melnodex.video.api.url.callback.SuccessCallback;
import org.json.JSONObject;

/**
 * Forwards the network result with the page number captured at request time, so onDataLoaded can
 * request the next page.
 */
class JsonSuccessCallback extends SuccessCallback<JSONObject> {
    final PortraitVideoActivity activity;
    final int page;

    JsonSuccessCallback(PortraitVideoActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResult(JSONObject bean) {
        activity.onDataLoaded(bean, page);
    }
}
