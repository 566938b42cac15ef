package com.melnodex.child.storyhd.security;

public class SecurityChecker {

    /**
     * True when the signing certificate is not the release one.
     */
    public static boolean isBlocked() {
        return !SecurityUtils.isSecure();
    }

    /**
     * True once the trial has expired, or when no first run is recorded.
     */
    public static boolean isRestricted() {
        return TrialChecker.isExpired();
    }
}
