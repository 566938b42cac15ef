/*
 * Sends each JSON array result to the module fragment's appendArray so it is added to the
 * fragment's list.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import org.json.JSONArray;

import com.melnodex.video.api.url.callback.ResponseCallback;

class ModuleArrayResultCallback implements ResponseCallback<JSONArray> {
    final ModuleBaseFrg moduleFragment;

    ModuleArrayResultCallback(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onResult(JSONArray result) {
        moduleFragment.appendArray(result);
    }
}
