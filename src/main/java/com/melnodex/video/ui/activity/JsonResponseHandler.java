package com.melnodex.video.ui.activity;

import com.melnodex.video.api.url.callback.JsonSuccessCallback;

import org.json.JSONObject;

class JsonResponseHandler extends JsonSuccessCallback<JSONObject>
{
    final VideoPlayActivity activity;

    JsonResponseHandler(VideoPlayActivity videoplayactivity)
    {
        activity = videoplayactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        // Passes the response object unchanged to the activity's playFromResponse.
        activity.playFromResponse(jsonobject);
    }
}
