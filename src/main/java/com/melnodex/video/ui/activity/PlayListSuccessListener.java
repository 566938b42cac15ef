package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.RequestListeners;

import org.json.JSONObject;

/**
 * Hands a successful list response to loadAndPlay through the package-level bridge.
 */
class PlayListSuccessListener extends RequestListeners.SuccessListener<JSONObject>
{

    final VideoPlayActivity activity;

    PlayListSuccessListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json)
    {
        VideoPlayActivity.callLoadAndPlay(activity, json);
    }
}
