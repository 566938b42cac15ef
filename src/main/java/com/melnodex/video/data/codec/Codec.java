/*
 * Converts bytes to a typed value, wrapped in a Response or bare, and back.
 */
package com.melnodex.video.data.codec;

public abstract interface Codec<T>
{
  public abstract Response<T> decode(byte[] bytes);

  public abstract byte[] encode(T value);

  public abstract T decodeRaw(byte[] bytes);
}
