package com.melnodex.child.storyhd.dialog;

/**
 * Decides whether the start goes through the privacy agreement at all; whether it was already
 * agreed is the caller's check.
 */
public class StartupGate {
    public static boolean needsPrivacyCheck() {
        return true;
    }
}
