package com.melnodex.video.ad3;

/**
 * Posted on the event bus when a favourite is added or removed. Declares no fields or methods.
 */
public class FavoritesChangedEvent {
}
