/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnodex.video.image;

class Placeholder {
}
