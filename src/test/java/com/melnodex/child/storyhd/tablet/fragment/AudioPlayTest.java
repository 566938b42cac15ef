/*
 * Plays stories from the story tab (tab 1) through PlayService, with Robolectric's MediaPlayer
 * shadow giving every source a fixed length, and then drives playback from the play bar, the
 * playlist and play-mode popups, the seek bar, the music notification and a reopened main screen,
 * and reads back the saved history. tapFirstStory is each test's setup: it starts the server on a
 * data folder, nulls static player and history state by reflection, opens the main screen, binds
 * to the service and waits until the first story plays. Play state is read through the
 * PlayService.PlayBinder and the static PlayState.mIndex, and each check waits with
 * TestSupport.await since loading and playing run asynchronously. After every test the service is
 * destroyed and the server stopped.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.data.history.HistoryDataMgr;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.service.PlayService;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.TabletPlayController;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.popup.PlayModePopup;
import com.melnodex.child.storyhd.tablet.popup.PlaylistPopup;
import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.child.storyhd.tablet.utils.MusicNotificationHelper;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import stub.content.ContentServer;

/**
 * A story tapped in the story tab (its items from the stand-in server) plays in PlayService; the
 * play bar, its popups, the notification and the history act on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AudioPlayTest {
    /**
     * Folder the server serves: data.json plus media/story1.mp3 to story3.mp3; the long-story test
     * copies from it.
     */
    private static final File DATA = new File("stubs/content");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    private PlayService service;
    private PlayService.PlayBinder player;
    private ActivityController<TabletMainActivity> screen;
    private TabletMainActivity activity;

    /** Starts the app as after SplashActivity and taps the first story of the first album. */
    private void tapFirstStory(File data) throws Exception {
        server = TestSupport.startServer(data, 0);
        // Every source reports a 60000 ms length and no preparation delay, which is what the
        // 61-second idles in the stop-after-two test step past.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A fresh process: nothing bound to a player yet and no list in memory.
        clear(MainPlayController.class, null, "instance");
        clear(HistoryDataMgr.class, HistoryDataMgr.Ins, "currentPlaylist");
        screen = TestSupport.openMainScreen();
        activity = screen.get();
        service = TestSupport.playService;
        // onBind returns the binder of the same service the app bound, used here to query playing
        // state and position.
        player = (PlayService.PlayBinder) service.onBind(null);

        ModuleStoryFrg stories = (ModuleStoryFrg) TestSupport.selectTab(activity, 1);
        RecyclerView items = stories.getView().findViewById(R.id.module_contain);
        // Waits for the three items of data.json and at least three laid-out rows, so
        // getChildAt(0) is a real row.
        TestSupport.await(() -> stories.pageList.size() == 3 && items.getChildCount() >= 3);
        items.getChildAt(0).performClick();
        TestSupport.await(() -> player.isPlaying());
    }

    @After
    public void stop() {
        // Destroying the service stops this test's playback before the next test starts its own.
        service.onDestroy();
        server.stop();
    }

    /**
     * Sets a private field to null through reflection; an owner of null addresses a static field.
     */
    private static void clear(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    private String barTitle() {
        return ((TextView) activity.findViewById(R.id.tablet_item_title)).getText().toString();
    }

    private void tap(int id) {
        // Running main-thread tasks due within one second before each click lets earlier updates
        // finish, so the click acts on the current state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    @Test
    public void tappedStoryPlaysAndThePlayBarControlsIt() throws Exception {
        tapFirstStory(DATA);
        assertEquals("The Moon Bear", barTitle());

        tap(R.id.tablet_play_pause_btn);
        TestSupport.await(() -> !player.isPlaying());
        tap(R.id.tablet_play_pause_btn);
        TestSupport.await(() -> player.isPlaying());

        tap(R.id.tablet_play_next_btn);
        TestSupport.await(() -> PlayState.mIndex == 1 && player.isPlaying());
        assertEquals("The Sleepy Owl", barTitle());
        tap(R.id.tablet_play_pre_btn);
        TestSupport.await(() -> PlayState.mIndex == 0 && player.isPlaying());
        assertEquals("The Moon Bear", barTitle());

        tap(R.id.tablet_play_list);
        ListView rows = PlaylistPopup.getInstance(activity).getContentView().findViewById(R.id.tablet_data_view);
        // Position 2 is the third story; the click goes straight to the list's item-click
        // handling.
        rows.performItemClick(null, 2, 0);
        TestSupport.await(() -> PlayState.mIndex == 2 && player.isPlaying());
        assertEquals("Stars for Supper", barTitle());

        // The whole file is there (secondary progress full): a drop at the middle seeks to half the
        // story's length (1 s).
        SeekBar bar = activity.findViewById(R.id.tablet_player_seekbar);
        // Secondary progress of 200 is the full bar, so 100 is its midpoint; the listener calls
        // come in the order of a real drag: start, progress change, stop.
        TestSupport.await(() -> bar.getSecondaryProgress() == 200);
        TabletPlayController controller = activity.getPlayController();
        controller.onStartTrackingTouch(bar);
        bar.setProgress(100);
        controller.onStopTrackingTouch(bar);
        TestSupport.await(() -> player.getCurrentPosition() == 500);
    }

    /** Robolectric's AudioTrack shadows byte writes only; this one takes 16-bit PCM at once too. */
    @Implements(AudioTrack.class)
    public static class ShadowPcmAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Reports all size shorts as written at once, so the decoded PCM never waits on the
            // track.
            return size;
        }
    }

    @Test
    @Config(shadows = ShadowPcmAudioTrack.class)
    public void storyLongerThanTheStartBufferStreamsThroughAudioTrack() throws Exception {
        // The first story made 20 times longer (about 100 KB, past the 80 KB start buffer of an mp3).
        File data = folder.getRoot();
        new File(data, "media").mkdirs();
        // Stories 2 and 3 and data.json are copied unchanged into the temporary folder.
        for (String name : new String[]{"data.json", "media/story2.mp3", "media/story3.mp3"}) {
            Files.copy(new File(DATA, name).toPath(), new File(data, name).toPath());
        }
        // Story 1's bytes written 20 times back to back make a longer file of repeated mp3 frames.
        byte[] frames = Files.readAllBytes(new File(DATA, "media/story1.mp3").toPath());
        try (FileOutputStream out = new FileOutputStream(new File(data, "media/story1.mp3"))) {
            for (int i = 0; i < 20; i++) {
                out.write(frames);
            }
        }
        tapFirstStory(data);
        assertEquals("The Moon Bear", barTitle());
        // The AudioTrack takes the decoded PCM at once, so the story runs to its end in
        // JLayer without the clock moving (a MediaPlayer would not), and the next one starts.
        TestSupport.await(() -> PlayState.mIndex == 1 && player.isPlaying());
        assertEquals("The Sleepy Owl", barTitle());
    }

    @Test
    public void notificationButtonsReachTheService() throws Exception {
        tapFirstStory(DATA);
        // The notification is fetched by its id from the shadow NotificationManager, and applying
        // its content view inflates clickable buttons.
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MusicNotificationHelper.NOTIFICATION_ID);
        View buttons = shown.contentView.apply(activity, new FrameLayout(activity));

        buttons.findViewById(R.id.paly_pause_music).performClick();
        TestSupport.await(() -> !player.isPlaying());
        buttons.findViewById(R.id.next_music).performClick();
        TestSupport.await(() -> PlayState.mIndex == 1 && player.isPlaying());
    }

    @Test
    public void stopAfterTwoEndsPlaybackWhenTheNextStoryEnds() throws Exception {
        tapFirstStory(DATA);
        // The play-mode popup's stop-after-two button sets the mode before any story ends.
        tap(R.id.tablet_lyric_playmode);
        PlayModePopup.getInstance(activity).getContentView().findViewById(R.id.tablet_play_mode_stop_2_btn).performClick();

        // 61 s is just past each story's 60 s length: the first idle ends story 1 and story 2
        // begins; the second ends story 2, and playback stops instead of going to story 3, so the
        // index stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.await(() -> PlayState.mIndex == 1 && player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Stopped playback also changes the bar title from the story title to the fixed string
        // checked here.
        TestSupport.await(() -> !player.isPlaying() && "童谣乐园".equals(barTitle()));
        assertEquals(1, PlayState.mIndex);
    }

    @Test
    public void aClosedMainScreenNoLongerFollowsPlayback() throws Exception {
        tapFirstStory(DATA);
        // Both tabs belong to the first screen; their beans are checked after that screen is
        // destroyed.
        ModuleStoryFrg stories = (ModuleStoryFrg) TestSupport.selectTab(activity, 1);
        SearchFragment search = (SearchFragment) TestSupport.selectTab(activity, 4);
        EditText edit = search.getView().findViewById(R.id.search_head_edit);
        edit.setText("sleepy");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ModuleItem found = TestSupport.await(() -> {
            for (ModuleItem item : search.resultAdapter.getData()) {
                // The first search result whose item type is 16 is taken; null keeps await
                // waiting.
                if (item.getItemType() == 16) {
                    return item;
                }
            }
            return null;
        });
        // Index 1 in the story tab is the same story the search found, so both beans refer to the
        // second story.
        CommonBean owl = stories.pageList.get(1);
        assertEquals("The Sleepy Owl", found.getBean().title);
        assertEquals("The Sleepy Owl", owl.title);
        // The first screen goes through pause, stop and destroy in lifecycle order before a second
        // one is built.
        screen.pause().stop().destroy();

        // The main screen opens again, and its play bar goes on to the next story.
        activity = Robolectric.buildActivity(TabletMainActivity.class).setup().get();
        tap(R.id.tablet_play_next_btn);
        TestSupport.await(() -> PlayState.mIndex == 1 && player.isPlaying());
        assertEquals("The Sleepy Owl", barTitle());
        // The closed screen's tabs mark no row as playing, and its playlist holds no activity.
        assertFalse(owl.isDownloaded);
        assertFalse(found.getBean().isDownloaded);
        tap(R.id.tablet_play_list);
        // The popup's context is not an Activity, so it keeps no reference to any screen.
        assertFalse(PlaylistPopup.getInstance(activity).getContentView().getContext() instanceof Activity);
    }

    @Test
    public void lastListAndIndexComeBackAfterRestart() throws Exception {
        tapFirstStory(DATA);
        tap(R.id.tablet_play_next_btn);
        TestSupport.await(() -> PlayState.mIndex == 1);

        // The history may be saved after the index changes, so restore is retried until a current
        // list appears.
        TestSupport.await(() -> {
            HistoryDataMgr.Ins.restore();
            return HistoryDataMgr.Ins.getCurrent() != null;
        });
        PlayList last = HistoryDataMgr.Ins.getCurrent();
        // The restored list has the three stories with index 1, as left by the single next tap.
        assertEquals(3, last.size());
        assertEquals(1, last.getIndex());
        assertEquals("The Sleepy Owl", last.getCurrent().title);
    }
}
