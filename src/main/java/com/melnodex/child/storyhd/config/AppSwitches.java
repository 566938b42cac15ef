package com.melnodex.child.storyhd.config;

/**
 * Build-time switches of the start-up flow.
 */
public class AppSwitches {
    /** Explain and request the storage and phone permissions at start. */
    public static final boolean IS_PERMISSION_SHOW = true;
    /** Ask for agreement to the privacy policy before the app is used. */
    public static final boolean IS_PRIVATE_SHOW = true;
}
