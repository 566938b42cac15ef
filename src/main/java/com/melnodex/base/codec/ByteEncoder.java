package com.melnodex.base.codec;

import android.util.Base64;

/**
 * Turns the first len bytes into URL-safe Base64 text (no padding, no line breaks), so they can
 * travel as a query parameter.
 */
public class ByteEncoder {

	public static byte[] encode(byte[] src, int len) {
		return Base64.encode(src, 0, len, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
