/*
 * Checks that a build whose signature fails the SHA1 check leaves SecurityCheck unpassed, so
 * server times passed to AdTimeManager are not stored and the vsplash time gate still reports
 * enabled.
 */
package com.melnodex.child.storyhd.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.ads.AdTimeManager;
import com.melnodex.child.storyhd.favorite.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A build not signed with the release certificate, as every build here is.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureGateTest {

    @Test
    public void anUnsignedBuildKeepsNoServerTimeAndHoldsNoAdBack() throws Exception {
        assertFalse(new SignatureVerifier(App.getContext(), "SHA1").isSignatureValid());
        assertFalse(SecurityCheck.isPassed());

        // Two server times 60 apart, equal to the timeskip set below; the first-time preference
        // still reads its default 0 afterwards, so neither save was kept.
        AdTimeManager.saveTimestampFromJson(new JSONObject().put("time", 1000L));
        AdTimeManager.saveTimestampFromJson(new JSONObject().put("time", 1060L));
        assertEquals(0L, Preferences.get("SP_AD_TIME_FIRST_TIME", 0L));
        AppConfig.VSPLASH_AD_CONF_NEW.setTimeskip(60);
        assertTrue(AdTimeManager.isVsplashTimeEnabled());
    }
}
