package com.melnodex.child.storyhd.security;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.video.pref.PrefKeys;

/**
 * The time of the first start, kept in preferences. TrialChecker counts its two hours from it.
 */
public class FirstRunRecord {

    /**
     * Stores the current time once; later calls leave the first value in place.
     */
    public static void record() {
        if (!isRecorded()) {
            Preferences.putLong(PrefKeys.KEY_VERSION_FIRST_START_TIME, System.currentTimeMillis());
        }
    }

    public static boolean isRecorded() {
        return getFirstRunTime() > 0;
    }

    /**
     * In milliseconds; 0 while nothing is recorded.
     */
    public static long getFirstRunTime() {
        return Preferences.getLong(PrefKeys.KEY_VERSION_FIRST_START_TIME, 0L);
    }
}
