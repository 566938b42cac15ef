package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.callback.CacheCallback;

import org.json.JSONObject;

/**
 * Passes the error payload to callLoadAndPlay, the same handler the success listener uses.
 */
class PlayListErrorListener extends CacheCallback<JSONObject>
{

    final VideoPlayActivity activity;

    PlayListErrorListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json)
    {
        VideoPlayActivity.callLoadAndPlay(activity, json);
    }
}
