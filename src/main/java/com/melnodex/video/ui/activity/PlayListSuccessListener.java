/*
 * Success callback for the playlist request that hands the JSON answer to the activity's private
 * loadAndPlay through the static callLoadAndPlay bridge.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.callback.SuccessCallback;

import org.json.JSONObject;

class PlayListSuccessListener extends SuccessCallback<JSONObject>
{

    final VideoPlayActivity activity;

    PlayListSuccessListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json)
    {
        VideoPlayActivity.callLoadAndPlay(activity, json);
    }
}
