/*
 * Sends each JSON array response to the module fragment's appendArray. The finish notification
 * does nothing.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONArray;

import com.melnodex.video.api.url.callback.ResponseCallbackWithFinish;

class ModuleArrayCompleteCallback implements ResponseCallbackWithFinish<JSONArray> {
    final ModuleBaseFrg moduleFragment;

    ModuleArrayCompleteCallback(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onResult(JSONArray result) {
        moduleFragment.appendArray(result);
    }

    /**
     * Nothing is done when the request finishes.
     */
    @Override
    public void onFinish() {
    }
}
