/*
 * Empty marker interface with no methods to implement.
 */
package com.melnodex.video.message;

public interface MessageCallback {
}
