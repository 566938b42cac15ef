/*
 * Holds a decoded value together with its sign string and status code.
 */
package com.melnodex.video.data.codec;

public class Response<T>
{
    public T data;
    public String sign;
    public int code;
}
