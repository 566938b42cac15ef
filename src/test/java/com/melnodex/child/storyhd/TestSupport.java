package com.melnodex.child.storyhd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.conf.AppIdConfig;
import com.melnodex.child.storyhd.conf.SplashAdConfig;
import com.melnodex.child.storyhd.conf.VideoAdConfig;
import com.melnodex.child.storyhd.conf.VideoPlayConfig;
import com.melnodex.child.storyhd.data.gson.AdVSplashBean;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.service.PlayService;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.navigation.DuoNavigator;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.api.url.ApiUrl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stub.content.ContentServer;

/**
 * Not a test: what the tests share. The stand-in content server, a bounded wait, the main screen.
 */
public final class TestSupport {

    public static final File CONTENT = new File("stubs/content");

    /** What the load-more footer shows after a failed page. */
    public static final String LOAD_FAILED = "加载失败，请点我重试";

    /** The PlayService the last openMainScreen bound. */
    public static PlayService playService;

    private TestSupport() {
    }

    /** Starts the stand-in content server on a free loopback port and points the app at it. */
    public static ContentServer startServer() throws Exception {
        return startServer(CONTENT, 0);
    }

    /** Starts the stand-in content server on data and port (0: a free one) and points the app at it. */
    public static ContentServer startServer(File data, int port) throws Exception {
        ContentServer server = new ContentServer("127.0.0.1", port, data);
        server.start(5000, true);
        String host = "127.0.0.1:" + server.getListeningPort();
        System.setProperty("content.host", host);
        ApiUrl.setDomain(host);
        return server;
    }

    /**
     * Lets the main looper run and asks value every 50 ms until it gives something other than null
     * or false, and returns that; fails after 20 seconds. The looper's clock stands still.
     */
    public static <T> T await(Callable<T> value) throws Exception {
        return poll(Duration.ZERO, value);
    }

    /** As await, with the looper's clock moved on 50 ms a poll, for work that runs on timers. */
    public static <T> T awaitTicking(Callable<T> value) throws Exception {
        return poll(Duration.ofMillis(50), value);
    }

    private static <T> T poll(Duration tick, Callable<T> value) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(tick);
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Starts the app as the launcher does, with the privacy terms agreed, and waits for the config. */
    public static void startAndFetchConfig() throws Exception {
        Preferences.putBoolean("key_pricavy", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> AppConfig.VIDEO_AD_CONF.isEnabled());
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

    /** The main screen as after SplashActivity: the network watch started and PlayService bound. */
    public static ActivityController<TabletMainActivity> openMainScreen() {
        NetworkStateUtil.register();
        playService = AppHost.bindPlayService();
        return Robolectric.buildActivity(TabletMainActivity.class).setup();
    }

    /** Tells a SurfaceView's callbacks that its surface exists, as the system does once it is in the window. */
    public static void createSurface(View surfaceView) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
    }

    /** Selects a tab on the navigator and returns the fragment it shows. */
    public static Fragment selectTab(TabletMainActivity main, int tab) {
        ((DuoNavigator) main.findViewById(R.id.main_navigator)).select(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The text the load-more footer (the list's last row) shows. */
    public static String footer(RecyclerView list) {
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((TextView) row.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
