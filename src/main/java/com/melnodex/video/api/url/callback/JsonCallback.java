package com.melnodex.video.api.url.callback;

/**
 * A response callback written as onSuccess.
 */
public abstract class JsonCallback<T> implements ResponseCallback<T> {

	public abstract void onSuccess(T result);

	@Override
	public void onResult(T result) {
		onSuccess(result);
	}
}
