package com.melnodex.child.storyhd.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.security.FirstRunRecord;
import com.melnodex.video.AppInfo;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.pref.PrefKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

/**
 * The server config fetched at start, and the trial gate that decides whether it is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private ContentServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        TestSupport.restoreDefaults();
    }

    @Test
    public void startFetchesTheConfigAndItsSwitchesChangeWhatTheCodeReads() throws Exception {
        server = TestSupport.startServer();
        Preferences.putInt("key_video_play_times", 1);
        assertFalse(AppInfo.isSpecialPlayer());
        assertFalse(AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN());

        TestSupport.startAndFetchConfig();

        assertEquals("127.0.0.1:" + server.getListeningPort(), AppConfig.getInstance().serverInfo.host);
        assertEquals("gdt-app", AppConfig.APP_ID_CONF.getGdtAppId());
        assertTrue(AppInfo.isSpecialPlayer());
        assertTrue(AppInfo.isVideoPlayEnabled());
        assertTrue(AppConfig.VIDEO_AD_CONF.isShowEnabled());
        assertEquals("bd-left", AppConfig.VIDEO_AD_CONF.getBanner().getPosId());
        assertEquals(1, AppConfig.VIDEO_AD_CONF.getBanner().getExt().size());
        // "vsp" comes as JSON text; its skipad of 1 lets the pre-roll in after one play.
        assertTrue(AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN());
        Preferences.putInt("key_video_play_times", 0);
        assertFalse(AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN());
        // The start recorded the first run, so within the trial the answer is cached.
        assertTrue(FirstRunRecord.isRecorded());
        assertTrue(Preferences.getString("DUO_CONFIG_JSON").contains("gdt-app"));
    }

    @Test
    public void theCachedConfigAppliesOnlyWithinTheTrial() {
        ApiUrl.setDomain("127.0.0.1:1");
        Preferences.putString("DUO_CONFIG_JSON", "{\"appids\": {\"gdt\": \"cached-gdt\"}}");

        // No first run recorded: the trial counts as expired.
        AppConfig.getInstance().loadConfig();
        assertEquals("", AppConfig.APP_ID_CONF.getGdtAppId());

        // Recorded more than two hours ago: expired.
        Preferences.putLong(PrefKeys.KEY_VERSION_FIRST_START_TIME, System.currentTimeMillis() - 3 * 3600 * 1000L);
        AppConfig.getInstance().loadConfig();
        assertEquals("", AppConfig.APP_ID_CONF.getGdtAppId());

        Preferences.putLong(PrefKeys.KEY_VERSION_FIRST_START_TIME, System.currentTimeMillis() - 3600 * 1000L);
        AppConfig.getInstance().loadConfig();
        assertEquals("cached-gdt", AppConfig.APP_ID_CONF.getGdtAppId());
    }
}
