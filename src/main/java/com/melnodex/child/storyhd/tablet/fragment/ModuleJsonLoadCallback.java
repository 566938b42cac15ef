/*
 * Passes each JSON object result unchanged to the module fragment's onResponse for parsing.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

class ModuleJsonLoadCallback implements ResponseCallback<JSONObject> {
    final ModuleBaseFrg moduleFragment;

    ModuleJsonLoadCallback(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onResult(JSONObject result) {
        moduleFragment.onResponse(result);
    }
}
