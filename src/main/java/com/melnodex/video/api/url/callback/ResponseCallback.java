package com.melnodex.video.api.url.callback;

/**
 * Receives a parsed response on the main thread.
 */
public interface ResponseCallback<T> {

	void onResult(T result);
}
