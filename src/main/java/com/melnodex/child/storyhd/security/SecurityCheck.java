package com.melnodex.child.storyhd.security;

public class SecurityCheck {

    /**
     * Needs both the release signature and an unexpired trial.
     */
    public static boolean isPassed() {
        return SecurityUtils.isSecure() && !TrialChecker.isExpired();
    }
}
