/*
 * Each test starts from the main screen's cartoon tab with the player type and cache flags set,
 * taps a row, opens the activity that the tap starts, and plays through play(), which creates the
 * surface and runs out the loading countdown. The assertions read the player's source URI, the
 * bytes that read() pulled through it, the cache file and the play-list panel. Every opened
 * activity controller is kept, so the teardown can close them all, reset the AppConfig flags and
 * empty the cache folder.
 */
package com.melnodex.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.pvideo.PortraitVideoActivity;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.player.MainPlayView;
import com.melnodex.video.storage.StorageManager;
import com.melnodex.video.ui.frg.DuoMvFrg;
import com.melnodex.video.ui.videocache.AliVideoCacheFrg;
import com.melnodex.video.ui.videocache.VideoCacheFrg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.content.ContentServer;

/**
 * Cartoons tapped in the main screen's cartoon tab play in VideoPlayActivity's player fragment
 * through a cache proxy. Robolectric's MediaPlayer stands in for the device's: it reads its data
 * source, and a source that delivers no bytes fails with an IO error once started. Surfaces are
 * created by the test, as the system does once a video view is in the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VideoPlayActivityTest {

    /**
     * Static because read is passed as a static method reference; it is reset on each call, so it
     * counts only the latest source.
     */
    private static long bytesRead;
    /**
     * Counts the tests run in this process, so each test moves the clock one hour further than the
     * one before.
     */
    private static int runs;
    private ContentServer server;
    private int port;
    /**
     * Each controller opened through the main screen or open() is kept for closeAll.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private TabletMainActivity main;
    private Fragment cartoons;
    /**
     * The most recently created player, set by the create listener.
     */
    private MediaPlayer player;
    /**
     * The last video view given a surface, so play can wait for a new one.
     */
    private View surface;

    @Before
    public void openCartoonTab() throws Exception {
        // The players' click throttles (ClickUtils) outlive a test while each test's clock starts
        // anew: each test starts an hour after the one before.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        // No server configuration: VideoPlayActivity falls back to DuoMvFrg.
        AppConfig.PLAYER_TYPE = 0;
        AppConfig.USE_VIDEO_CACHE = false;
        server = TestSupport.startServer();
        port = server.getListeningPort();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        ShadowMediaPlayer.setMediaInfoProvider(VideoPlayActivityTest::read);
        ActivityController<TabletMainActivity> c = TestSupport.openMainScreen();
        opened.add(c);
        main = c.get();
        cartoons = TestSupport.selectTab(main, 2);
        // Waits until more than one content row is laid out.
        TestSupport.await(() -> rows(R.id.module_contain).getChildCount() > 1);
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            // Takes each screen through pause, stop and destroy in order.
            c.pause().stop().destroy();
        }
        server.stop();
        AppConfig.PLAYER_TYPE = 0;
        AppConfig.USE_VIDEO_CACHE = false;
        // StorageManager keeps the first test's folders for the process: its cache files go too.
        for (File f : new File(StorageManager.getOrCreateDir(13)).listFiles()) {
            f.delete();
        }
    }

    private static ShadowMediaPlayer.MediaInfo read(DataSource source) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        bytesRead = 0;
        try {
            // The source URL is held in a private field of DataSource, read here through
            // reflection.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            // Reading the whole stream pulls it through the proxy, which is how the cache file
            // reaches the clip's full length in the first test.
            try (InputStream in = new URL((String) f.get(source)).openStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytesRead += n;
                }
            }
        } catch (Exception ignored) {
        }
        // A source that gave no bytes, including one whose read threw, gets an IO error scheduled
        // 1 ms into playback.
        if (bytesRead == 0) {
            info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        return info;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Lets a second of answers from the pool threads reach the main looper. */
    private static void settle() throws Exception {
        // Twenty rounds of 50 ms sleep and idle give the pool threads about one second.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView rows(int id) {
        RecyclerView list = cartoons.getView().findViewById(id);
        // Measuring and laying out at 1000 by 800 creates the child rows that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        return list;
    }

    /** Taps the cartoon at position in the content list and opens the screen that it starts. */
    private Activity tap(int position) throws Exception {
        rows(R.id.module_contain).getChildAt(position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The intent's class is opened as it stands, so the same helper serves VideoPlayActivity
        // and PortraitVideoActivity.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Creates the DuoMvFrg's new surface, then lets the loading countdown run out. */
    private Uri play(VideoPlayActivity video) throws Exception {
        DuoMvFrg frg = (DuoMvFrg) video.getSupportFragmentManager().findFragmentById(R.id.layout_melnodex_player);
        // Waits for a video view other than the one last given a surface, and for it to be
        // attached.
        TestSupport.await(() -> frg.getVideoView() != surface && frg.getVideoView().isAttachedToWindow());
        settle();
        surface = frg.getVideoView();
        TestSupport.createSurface(surface);
        // Three seconds of main looper time let the loading countdown finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(player).getSourceUri();
    }

    /** Makes a texture view's surface available, then lets the loading countdown run out. */
    private Uri play(TextureView view) throws Exception {
        // Reports a 100 by 100 surface directly to the view's listener.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(player).isReallyPlaying());
        return shadowOf(player).getSourceUri();
    }

    /** The panel's rows in order, the highlighted one marked with a star. */
    private static String playlist(ListView panel) {
        List<String> rows = new ArrayList<>();
        // Footer rows are left out; each row is built fresh from the adapter.
        for (int i = 0; i < panel.getAdapter().getCount() - panel.getFooterViewsCount(); i++) {
            View row = panel.getAdapter().getView(i, null, panel);
            // A row counts as highlighted when its background was created from the selected-item
            // drawable.
            boolean marked = shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.bg_video_playlist_selected_item;
            rows.add((marked ? "*" : "") + ((TextView) row.findViewById(R.id.video_text_item)).getText());
        }
        return rows.toString();
    }

    private String origin(String file) {
        return "http://127.0.0.1:" + port + "/media/" + file;
    }

    /** The origin URL a video cache proxy URL asks for, without the query the players add. */
    private static String proxied(Uri proxy) {
        assertEquals("127.0.0.1", proxy.getHost());
        // Drops the path's leading slash and the query; in the first test this yields
        // origin("cartoon1.mp4").
        return Uri.parse(proxy.getPath().substring(1)).buildUpon().clearQuery().build().toString();
    }

    @Test
    public void tappedCartoonPlaysThroughTheCacheProxyAndStepsThroughTheList() throws Exception {
        VideoPlayActivity video = (VideoPlayActivity) tap(0);
        Uri source = play(video);
        assertTrue(shadowOf(player).isReallyPlaying());
        // A port other than the origin's shows that the player reads from the proxy.
        assertNotEquals(port, source.getPort());
        assertEquals(origin("cartoon1.mp4"), proxied(source));
        File media = new File("stubs/content/media/cartoon1.mp4");
        // Every byte of the file went through the proxy.
        assertEquals(media.length(), bytesRead);
        // The cache file for the first clip is named 7011-0.mp4.
        File cache = new File(StorageManager.getOrCreateDir(13), "7011-0.mp4");
        assertEquals(media.length(), cache.length());
        // No pre-roll frame with ads off; the play-list panel lists the album, the playing clip marked.
        assertFalse(video.findViewById(R.id.vsplash_ad_new).isShown());
        ListView panel = video.findViewById(R.id.mv_playlist);
        assertEquals("[*Bear Goes Fishing, Bear Paints, Bear and the Kite]", playlist(panel));

        video.findViewById(R.id.mv_btnnext).performClick();
        // The next button moves to the second clip, index 1.
        assertEquals(origin("cartoon2.mp4"), proxied(play(video)));
        assertEquals(1, PlayController.getInstance().getCurrentIndex());
        video.playPrevious();
        // Going back replays the first clip from its cache file instead of through the proxy.
        assertEquals(cache.getPath(), play(video).getPath());
        assertTrue(shadowOf(player).isReallyPlaying());

        // Clicking row 2 plays the third clip and moves the highlight to it.
        panel.performItemClick(panel.getAdapter().getView(2, null, panel), 2, 2);
        assertEquals(origin("cartoon3.mp4"), proxied(play(video)));
        assertEquals("[Bear Goes Fishing, Bear Paints, *Bear and the Kite]", playlist(panel));
    }

    @Test
    public void anEmptyListAnswerKeepsTheClipPlaying() throws Exception {
        VideoPlayActivity video = (VideoPlayActivity) tap(0);
        play(video);
        // An answer with an empty data list leaves the index at 0 and the clip playing.
        VideoPlayActivity.callLoadAndPlay(video, new JSONObject("{\"data\":[]}"));
        assertEquals(0, PlayController.getInstance().getCurrentIndex());
        assertTrue(shadowOf(player).isReallyPlaying());
    }

    @Test
    public void failingUrlShowsTheErrorPageAndRetryPlaysIt() throws Exception {
        // With the server down, the source delivers no bytes and read schedules the error.
        server.stop();
        VideoPlayActivity video = (VideoPlayActivity) tap(0);
        play(video);
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_endpage).getVisibility());

        // Restarts on the same port so that the retried URL is reachable.
        server = TestSupport.startServer(TestSupport.CONTENT, port);
        video.findViewById(R.id.btn_retryplay).performClick();
        play(video);
        assertTrue(shadowOf(player).isReallyPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.layout_endpage).getVisibility());
    }

    @Test
    public void configuredPlayersPlayThroughTheVideoCacheProxy() throws Exception {
        AppConfig.PLAYER_TYPE = AppConfig.PLAYER_ALI;
        // PLAYER_ALI makes the activity host an AliVideoCacheFrg.
        Fragment ali = ((VideoPlayActivity) tap(0)).getSupportFragmentManager().findFragmentById(R.id.layout_melnodex_player);
        assertTrue(ali instanceof AliVideoCacheFrg);
        settle();
        assertEquals(origin("cartoon1.mp4"), proxied(play((TextureView) ((MainPlayView) ali).getVideoView())));

        AppConfig.PLAYER_TYPE = 0;
        // Player type 0 with the cache flag on gives a VideoCacheFrg.
        AppConfig.USE_VIDEO_CACHE = true;
        Fragment cache = ((VideoPlayActivity) tap(1)).getSupportFragmentManager().findFragmentById(R.id.layout_melnodex_player);
        assertTrue(cache instanceof VideoCacheFrg);
        settle();
        assertEquals(origin("cartoon2.mp4"), proxied(play((TextureView) ((MainPlayView) cache).getVideoView())));
    }

    @Test
    public void originOneAlbumOpensThePortraitPagerOnTheList() throws Exception {
        // Row 1 of the album list selects the second album, whose rows then replace the content
        // list.
        rows(R.id.module_recycler_view).getChildAt(1).performClick();
        TestSupport.await(() -> rows(R.id.module_contain).getChildCount() == 3);
        PortraitVideoActivity portrait = (PortraitVideoActivity) tap(1);
        ViewPager pager = portrait.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping row 1 opens the pager on its second page.
        assertEquals(1, pager.getCurrentItem());
        TextureView shown = null;
        for (Fragment page : portrait.getSupportFragmentManager().getFragments()) {
            // The visible page's texture view is kept; pages without the user-visible hint leave
            // the earlier value in place.
            shown = page.getUserVisibleHint() ? page.getView().findViewById(R.id.texture_view) : shown;
        }
        assertEquals(origin("cartoon3.mp4"), proxied(play(shown)));
    }
}
