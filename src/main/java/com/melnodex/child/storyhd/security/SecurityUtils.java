package com.melnodex.child.storyhd.security;

import com.melnodex.child.storyhd.App;

public class SecurityUtils {

    /**
     * True only when the app is signed with the release certificate.
     */
    public static boolean isSecure() {
        return new SignatureVerifier(App.getContext(), "SHA1").isSignatureValid();
    }

    /**
     * The server config is cached across starts only while the trial has not expired.
     */
    public static boolean isCacheEnabled() {
        return !TrialChecker.isExpired();
    }
}
