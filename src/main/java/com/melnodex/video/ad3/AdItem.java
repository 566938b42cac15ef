package com.melnodex.video.ad3;

/**
 * Declares no fields or methods.
 */
public class AdItem {
}
