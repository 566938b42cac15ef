package com.melnodex.video.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.tablet.pvideo.PortraitVideoActivity;
import com.melnodex.video.player.MainPlayView;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.melnodex.video.ui.videocache.AliVideoCacheFrg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stub.content.ContentServer;

/**
 * The ad slots of the video screen, with the config the start fetched from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VideoAdsTest {

    private ContentServer server;
    private VideoPlayActivity activity;

    @Before
    public void startWithConfig() throws Exception {
        server = TestSupport.startServer();
        TestSupport.startAndFetchConfig();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.restoreDefaults();
    }

    private void openVideoScreen() {
        activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra(VideoPlayActivity.PARAM_PID, 701)).setup().get();
    }

    @Test
    public void bannerStripShowsTheWaterfallAdAndCloseHidesIt() throws Exception {
        openVideoScreen();
        // The video-play switch is on, but the unsigned build fails SecurityCheck: the Ali player.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_melnodex_player)
                instanceof AliVideoCacheFrg);
        // Left slot: the primary Baidu slot and the GDT alternate of priority 2, which loads first.
        ViewGroup left = activity.findViewById(R.id.v_left);
        View primary = left.getChildAt(0);
        View alternate = left.getChildAt(1);
        ImageView custom = alternate.findViewById(R.id.iv_custom);
        TestSupport.await(() -> custom.getDrawable() != null);
        View strip = activity.findViewById(R.id.v_ad_container);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, alternate.getVisibility());
        assertEquals(View.GONE, primary.getVisibility());
        // Right slot: the Baidu native slot.
        TestSupport.await(() -> ((ImageView) activity.findViewById(R.id.iv_right)).getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_container).getVisibility());
        // Centred at the top, clear of Back and the title beside it.
        TextView title = activity.findViewById(R.id.mv_title);
        TestSupport.await(() -> title.length() > 0); // the play list has come
        assertEquals((1280 - strip.getWidth()) / 2 + ",0", left(strip) + "," + strip.getTop());
        assertTrue(left(title) + title.getWidth() < left(strip));

        // Once the video plays, a tap on it brings the strip back 70dp from the left edge (animmode 1).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainPlayView player = (MainPlayView) activity.getSupportFragmentManager().findFragmentById(R.id.layout_melnodex_player);
        ((TextureView) player.getVideoView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View video = activity.findViewById(R.id.mv_control_layout);
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, 400, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 640, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(70, left(strip));

        activity.findViewById(R.id.iv_close_banner).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void portraitPlayerAdSlotIsSizedToTheScreenAndShowsTheAd() throws Exception {
        PortraitVideoActivity portrait = Robolectric.buildActivity(PortraitVideoActivity.class).setup().get();
        ImageView right = portrait.findViewById(R.id.iv_right);
        TestSupport.await(() -> right.getDrawable() != null);
        // Scaled by the screen size the start recorded: the configured 240×60 dp fit as they are.
        ViewGroup.LayoutParams slot = portrait.findViewById(R.id.banner_container).getLayoutParams();
        assertEquals("240x60", slot.width + "x" + slot.height);
    }

    @Test
    public void preRollShowsItsAdAndCountsDown() throws Exception {
        // The pre-roll comes after one earlier play (the config's skipad).
        Preferences.putInt("key_video_play_times", 1);
        openVideoScreen();
        View preRoll = activity.findViewById(R.id.vsplash_ad_new);
        TextView timer = preRoll.findViewById(R.id.tv_timer);
        TestSupport.await(() -> timer.length() > 0);

        assertEquals(View.VISIBLE, preRoll.getVisibility());
        assertEquals("Ad bd-vsp", ((TextView) preRoll.findViewById(R.id.tv_ad_title)).getText().toString());
        assertNotNull(((ImageView) preRoll.findViewById(R.id.gdt_ad_img)).getDrawable());
        // Three seconds ("dur" 3000), shown one more than what is left.
        assertEquals("4", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, preRoll.getVisibility());
    }
}
