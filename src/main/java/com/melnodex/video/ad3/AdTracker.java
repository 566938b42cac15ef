package com.melnodex.video.ad3;

public class AdTracker {
    /**
     * Both nested classes are empty, so instances differ only by class.
     */
    public static class AdTrackerStart {
    }

    public static class AdTrackerStop {
    }
}
