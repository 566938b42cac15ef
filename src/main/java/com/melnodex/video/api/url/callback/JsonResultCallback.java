/*
 * Adds nothing to JsonCallback; subclasses implement onSuccess as usual.
 */
package com.melnodex.video.api.url.callback;

public abstract class JsonResultCallback<T> extends JsonCallback<T> {
}
