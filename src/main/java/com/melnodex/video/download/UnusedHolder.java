/*
 * Declares an empty package-private class with no members.
 */
package com.melnodex.video.download;

class UnusedHolder {
}
