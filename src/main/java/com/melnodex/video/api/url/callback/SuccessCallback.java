/*
 * Abstract, memberless ResponseCallback base that concrete subclasses extend.
 */
package com.melnodex.video.api.url.callback;

public abstract class SuccessCallback<T> implements ResponseCallback<T> {
}
