package com.melnodex.video.api.url.callback;

/**
 * onFinish runs after the request has ended, whether it succeeded or not.
 */
public interface ResponseCallbackWithFinish<T> extends ResponseCallback<T> {

	void onFinish();
}
