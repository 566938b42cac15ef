package com.melnodex.video.ad3;

/**
 * Posted on the event bus when a download reaches 100 percent. Declares no fields or methods.
 */
public class DownloadsChangedEvent {
}
