/*
 * Empty marker types for playback start and completion, nested in one holder.
 */
package com.melnodex.video.ad3;

public class PlaybackEvents {
    public static class Started {
    }

    public static class Completed {
    }
}
