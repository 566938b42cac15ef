package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.callback.JsonResultCallback;

import org.json.JSONObject;

class JsonCallback extends JsonResultCallback<JSONObject>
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
