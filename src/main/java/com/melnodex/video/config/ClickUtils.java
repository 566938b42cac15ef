package com.melnodex.video.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-key time gate against repeated clicks and too frequent actions. Every check answers true
 * when the key has not passed within the window, and then starts a new window for that key.
 */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500L;
    private static final Map<String, Long> lastTimes = new HashMap<String, Long>();

    public static boolean canClick(String key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static synchronized boolean canClick(String key, long interval) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < interval) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }

    public static boolean isNotFastClick(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean isActionAllowed(String key, long interval) {
        return canClick(key, interval);
    }

    /**
     * True when the click is let through, like the other checks.
     */
    public static boolean isFastClick(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean isSwitchOn(String key, long interval) {
        return canClick(key, interval);
    }
}
