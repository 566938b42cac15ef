/*
 * Passes each JSON object result to the module fragment's onResponse. The finish notification does
 * nothing.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

class ModuleJsonFinishCallback implements ResponseCallbackWithFinish<JSONObject> {
    final ModuleBaseFrg moduleFragment;

    ModuleJsonFinishCallback(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    /**
     * Nothing is done when the request finishes.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(JSONObject result) {
        moduleFragment.onResponse(result);
    }
}
