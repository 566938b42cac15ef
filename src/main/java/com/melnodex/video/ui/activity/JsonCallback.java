package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.Callback;

import org.json.JSONObject;

class JsonCallback extends Callback.ResultHandler<JSONObject>
{
    final VideoPlayActivity activity;

    JsonCallback(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        // Same forwarding as JsonResponseHandler, for callers that take a ResultHandler.
        activity.playFromResponse(jsonobject);
    }
}
