/*
 * Holds ads of each type back until a set number of minutes has passed since a stored first
 * timestamp, and saves each approval so it stays on. savaTimestamp saves the first timestamp it
 * gets in preferences and keeps later ones only in memory. The is*TimeEnabled checks compare those
 * two values against per-type minute thresholds from AppConfig.
 */
package com.melnodex.child.storyhd.ads;

import org.json.JSONObject;

import com.melnodex.base.log.Logger;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.security.SecurityUtils;

public class AdTimeManager {
    private static final String TAG = "a";

    private static final String KEY_ENABLE_SPLASH = "SP_AD_TIME_ENABLE_SPLASH";

    private static final String KEY_ENABLE_BANNER = "SP_AD_TIME_ENABLE_BANNER";

    private static final String KEY_ENABLE_NATIVE = "SP_AD_TIME_ENABLE_NATIVE";

    private static final String KEY_ENABLE_GAME = "SP_AD_TIME_ENABLE_GAME";

    private static final String KEY_ENABLE_VSPLASH = "SP_AD_TIME_ENABLE_VSPLASH";


    private static final String KEY_FIRST_TIME = "SP_AD_TIME_FIRST_TIME";

    /**
     * Latest timestamp after the first one; held only in memory, so it is zero in each new process
     * until savaTimestamp runs again.
     */
    private static long second;


    public static void saveTimestampFromJson(JSONObject j) {
        try {
            if (j.has("time")) {
                long second = JsonUtils.getLong(j, "time", 0L);
                savaTimestamp(second);
            }
        } catch (Exception e) {
        }
    }


    public static void savaTimestamp(long second) {
        Logger.debug(TAG, "savaTimestamp second: " + second);
        if (!SecurityUtils.isSecure()) {
            return;
        }
        // Once all five types are approved, timestamps are no longer recorded.
        if (Preferences.get(KEY_ENABLE_SPLASH, false)
                && Preferences.get(KEY_ENABLE_BANNER, false)
                && Preferences.get(KEY_ENABLE_NATIVE, false)
                && Preferences.get(KEY_ENABLE_GAME, false)
                && Preferences.get(KEY_ENABLE_VSPLASH, false)) {
            return;
        }
        long firstTime = Preferences.get(KEY_FIRST_TIME, 0L);
        Logger.debug(TAG, "savaTimestamp  firstTime: " + firstTime);
        // While no positive first time is stored, the incoming value becomes the first time; later
        // calls only update the in-memory field.
        if (firstTime <= 0) {
            Preferences.put(KEY_FIRST_TIME, second);
        } else {
            AdTimeManager.second = second;
        }
    }

    public static boolean isSplashTimeEnabled() {
        return isTimeEnabled(KEY_ENABLE_SPLASH,
                AppConfig.SPLASH_AD_CONF.getSplashTimeskip());
    }

    /**
     * Returns true when SecurityUtils.isSecure is false, when the type was approved before, or
     * when the threshold is zero. Otherwise both timestamps must be positive, and the elapsed
     * seconds are divided by 60 with truncation: first 1000 and latest 1599 give 9 minutes, which
     * fails a threshold of 10.
     */
    private static boolean isTimeEnabled(String key, int minute) {
        if (!SecurityUtils.isSecure()) {
            return true;
        }
        boolean enabled = false;
        if (Preferences.get(key, false)) {
            return true;
        }
        if (minute == 0) {
            return true;
        }
        long firstTime = Preferences.get(KEY_FIRST_TIME, 0L);
        if (AdTimeManager.second > 0 && firstTime > 0) {
            enabled = ((AdTimeManager.second - firstTime) / 60) >= minute;
            if (enabled) {
                Preferences.put(key, true);
            }
        }
        return enabled;
    }


    public static boolean isBannerTimeEnabled() {
        return isTimeEnabled(KEY_ENABLE_BANNER,
                AppConfig.VIDEO_AD_CONF.getBannerConf().getTimeskip());
    }


    public static boolean isNativeTimeEnabled() {
        return isTimeEnabled(KEY_ENABLE_NATIVE,
                AppConfig.VIDEO_AD_CONF.getNativeTimeskip());
    }

    public static boolean isVsplashTimeEnabled() {
        return isTimeEnabled(KEY_ENABLE_VSPLASH,
                AppConfig.VSPLASH_AD_CONF_NEW.getTimeskip());
    }


}
