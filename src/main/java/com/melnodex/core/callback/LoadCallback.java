package com.melnodex.core.callback;

/**
 * Outcome of one ad loader request.
 */
public interface LoadCallback {
    void onCompleted();

    void onError(int code);

    /**
     * A request that could not be sent at all; reported like any other error.
     */
    default void onFail(int code) {
        onError(code);
    }
}
