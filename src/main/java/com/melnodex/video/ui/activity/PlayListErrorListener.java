package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.RequestListeners;

import org.json.JSONObject;

/**
 * Passes the error payload to callLoadAndPlay, the same handler the success listener uses.
 */
class PlayListErrorListener extends RequestListeners.ErrorListener<JSONObject>
{

    final VideoPlayActivity activity;

    PlayListErrorListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json)
    {
        VideoPlayActivity.callLoadAndPlay(activity, json);
    }
}
