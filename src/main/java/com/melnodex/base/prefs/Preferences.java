/*
 * Static getters and setters over one SharedPreferences file, named after the package plus
 * "_preferences" and opened in private mode through App.getContext() on each call. Writes use
 * apply: they return at once and go to disk in the background, while later reads in the process
 * already see the new value.
 */
package com.melnodex.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnodex.child.storyhd.App;

/**
 * The app's default shared preferences.
 */
public class Preferences {

    private static SharedPreferences prefs() {
        Context context = App.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The get and put overloads choose boolean or long by the type of def or value. An int
     * argument such as 5 therefore widens to the long version and is stored as a long, which
     * getInt would not read back.
     */
    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static long get(String key, long def) {
        return getLong(key, def);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }
}
