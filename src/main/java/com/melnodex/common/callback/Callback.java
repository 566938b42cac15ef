package com.melnodex.common.callback;

/**
 * A callback handed a value and an extra; it returns the (possibly replaced) value.
 */
public interface Callback<T> {

    T onResult(T value, Object extra);
}
