/*
 * Receives on the main thread why a request failed.
 */
package com.melnodex.video.api.url.callback;

import com.melnodex.video.api.error.ErrorInfo2;

public interface ErrorCallback {

	void onError(ErrorInfo2 error);
}
