/*
 * Adds nothing to ResponseCallback; a subclass's type argument picks the parse type.
 */
package com.melnodex.video.api.url.callback;

public abstract class CacheCallback<T> implements ResponseCallback<T> {
}
