/*
 * Sends each JSON object result unchanged to the module fragment's onResponse, which handles the
 * response.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONObject;

import com.melnodex.video.api.url.callback.ResponseCallback;

class ModuleJsonRefreshCallback implements ResponseCallback<JSONObject> {
    final ModuleBaseFrg moduleFragment;

    ModuleJsonRefreshCallback(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onResult(JSONObject result) {
        moduleFragment.onResponse(result);
    }
}
