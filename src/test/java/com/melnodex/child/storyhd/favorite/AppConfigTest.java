package com.melnodex.child.storyhd.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.SplashActivity;
import com.melnodex.child.storyhd.conf.AppIdConfig;
import com.melnodex.child.storyhd.conf.SplashAdConfig;
import com.melnodex.child.storyhd.conf.VideoAdConfig;
import com.melnodex.child.storyhd.conf.VideoPlayConfig;
import com.melnodex.child.storyhd.data.gson.AdVSplashBean;
import com.melnodex.child.storyhd.security.FirstRunRecord;
import com.melnodex.video.AppInfo;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.pref.PrefKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.content.ContentServer;

/**
 * The server config fetched at start, and the trial gate that decides whether it is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private ContentServer server;

    /** Starts the stand-in content server and points the app at it; returns its host. */
    public static ContentServer startServer() throws Exception {
        ContentServer server = new ContentServer("127.0.0.1", 0, new File("stubs/content"));
        server.start(5000, true);
        String host = "127.0.0.1:" + server.getListeningPort();
        System.setProperty("content.host", host);
        ApiUrl.setDomain(host);
        return server;
    }

    /** Starts the app as the launcher does, with the privacy terms agreed, and waits for the config. */
    public static void startAndFetchConfig() throws InterruptedException {
        Preferences.putBoolean("key_pricavy", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 100 && !AppConfig.VIDEO_AD_CONF.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The config lives in static fields; later tests start from the defaults again. */
    public static void restoreDefaults() {
        AppConfig.AD_ENABLE = true;
        AppConfig.PLAYER_TYPE = 0;
        AppConfig.VIDEO_AD_CONF = new VideoAdConfig();
        AppConfig.SPLASH_AD_CONF = new SplashAdConfig();
        AppConfig.VIDEO_PLAY_CONF = new VideoPlayConfig();
        AppConfig.APP_ID_CONF = new AppIdConfig();
        AppConfig.VSPLASH_AD_CONF_NEW = new AdVSplashBean();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        restoreDefaults();
    }

    @Test
    public void startFetchesTheConfigAndItsSwitchesChangeWhatTheCodeReads() throws Exception {
        server = startServer();
        Preferences.putInt("key_video_play_times", 1);
        assertFalse(AppInfo.isSpecialPlayer());
        assertFalse(AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN());

        startAndFetchConfig();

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
