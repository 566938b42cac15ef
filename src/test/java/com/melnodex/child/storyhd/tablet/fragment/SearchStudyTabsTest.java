/*
 * Exercises the main screen's search tab and study tab against a content server that each test
 * starts through openTab, either on the shared content folder or on a data.json written into a
 * temporary folder. openTab taps a navigator tab and waits until the main container holds a
 * fragment of the wanted type, which the test then drives. The search tests type keywords, read
 * the grouped results through rows(), open a clip in the video player and page the "more" overlay.
 * The study tests read the nav and game lists, switch navs and load a second page. setNetwork
 * changes every network's state that NetworkStateUtil reports, and the teardown sets it back to
 * connected.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.child.storyhd.tablet.study.CocosLoadingActivity;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.melnodex.video.ui.frg.DuoMvFrg;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.content.ContentServer;

/**
 * The search tab (hot keys, typed search, the "more" overlay) and the study tab of the main screen,
 * against the stand-in content server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchStudyTabsTest {

    /**
     * Root for the data.json that writeAlbumOf31 writes; a fresh folder for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ContentServer server;
    private TabletMainActivity main;

    /**
     * Also sets the network back to connected, because emptyKeywordOrNoNetworkOnlyTellsTheUser
     * leaves it disconnected.
     */
    @After
    public void stopServer() {
        server.stop();
        setNetwork(NetworkInfo.State.CONNECTED);
    }

    /** Starts the server on dataDir, then the main screen (network up, play service bound) on tab. */
    private <T extends Fragment> T openTab(File dataDir, int tab, Class<T> type) throws Exception {
        // Port 0 lets the system pick a free port; tests read it from the server when they need to
        // restart it.
        server = TestSupport.startServer(dataDir, 0);
        main = TestSupport.openMainScreen().get();
        ((ViewGroup) main.findViewById(R.id.navigator_tab_container)).getChildAt(tab).performClick();
        // Polls until the main container's fragment is of the requested type, then returns it
        // cast.
        return TestSupport.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            return type.isInstance(f) ? type.cast(f) : null;
        });
    }

    /** Sets every network of the connectivity service to state and lets NetworkStateUtil see it. */
    private static void setNetwork(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network gets the same state, so no network is left connected when the state is
        // DISCONNECTED.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
        // NetworkStateUtil is refreshed so that it reads the state just set.
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
    }

    /**
     * Only laid-out children are read, and rows without a view of textId are skipped, so the
     * result can be shorter than the adapter.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /**
     * Each row becomes "type:value", where the value is the bean's title, else the size of its
     * video list, else its own title; for example "15:3" is a row holding three videos.
     */
    private static List<String> rows(SearchFragment search) {
        List<String> out = new ArrayList<>();
        for (ModuleItem item : search.resultAdapter.getData()) {
            out.add(item.getItemType() + ":" + (item.getBean() != null ? item.getBean().title
                    : item.getVideoList() != null ? item.getVideoList().size() : item.getTitle()));
        }
        return out;
    }

    /**
     * Sets the text, then sends the same search action that the keyboard's search key sends.
     */
    private static void typeAndSearch(SearchFragment search, String keyword) {
        EditText edit = search.getView().findViewById(R.id.search_head_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Serves one album of 31 items, "name 1" to "name 31": one page of 30 (the app's page size)
     * and one of 1.
     */
    private void writeAlbumOf31(int id, String kind, String title, int firstId, String name, String file) throws Exception {
        // Ids run from firstId + 1 to firstId + 31, so firstId 9000 gives 9001 to 9031, all with
        // the same file and version 1.
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 31; i++) {
            items.append(i > 1 ? "," : "").append("{\"id\":").append(firstId + i)
                    .append(",\"name\":\"").append(name).append(' ').append(i).append("\",\"file\":\"").append(file).append("\",\"ver\":1}");
        }
        // Writes a data.json with no hot keys and the single album, replacing any earlier file in
        // the folder.
        Files.write(new File(tmp.getRoot(), "data.json").toPath(), ("{\"hotkeys\":[],\"albums\":[{\"id\":" + id
                + ",\"kind\":\"" + kind + "\",\"name\":\"" + title + "\",\"pic\":\"pic/p.png\",\"items\":[" + items + "]}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void searchTabShowsHotkeysAndTypedKeywordGivesGroupedResults() throws Exception {
        // Tab 4 is the search tab; the content folder path is resolved against the working
        // directory.
        SearchFragment search = openTab(new File("stubs/content"), 4, SearchFragment.class);
        RecyclerView hotkeys = search.getView().findViewById(R.id.rv_album);
        // Waits until exactly three hot key rows are laid out, then compares their texts in order.
        assertEquals("[bear, star, moon]", TestSupport.await(() -> {
            List<String> t = texts(hotkeys, R.id.album_item_title);
            return t.size() == 3 ? t.toString() : null;
        }));

        typeAndSearch(search, "bear");
        // Waits only for the first results to appear, then compares the whole grouped list.
        TestSupport.await(() -> search.resultAdapter.getData().size() > 0);
        // videos (one row of 3), video collections, no audio collections or courseware, audio
        assertEquals("[21:视频, 15:3, 21:视频合集, 11:Bear Cartoons, 21:音频, 16:Little Bear Dance, 16:The Moon Bear]",
                rows(search).toString());

        // A tapped clip opens the video player on that clip of its collection, and it plays.
        RecyclerView results = search.getView().findViewById(R.id.rv_search);
        // Adapter position 1 is the "15:3" row, whose nested list holds the three clips; position
        // 1 in that list is the second clip.
        RecyclerView clips = results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv);
        clips.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        List<MediaPlayer> players = new ArrayList<>();
        // Every player created is collected, so the last one is the one that plays.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // Each source is reported as a 60000 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        TestSupport.await(() -> PlayController.getInstance().getCurrentBean() != null);
        // 7012 is the table id of the tapped second clip.
        assertEquals(7012, PlayController.getInstance().getCurrentBean().tableId);
        DuoMvFrg frg = (DuoMvFrg) video.getSupportFragmentManager().findFragmentById(R.id.layout_melnodex_player);
        TestSupport.await(() -> frg.getVideoView().isAttachedToWindow());
        // The surface is created by hand once the video view is attached.
        TestSupport.createSurface(frg.getVideoView());
        MediaPlayer player = TestSupport.awaitTicking(() -> players.isEmpty() ? null : players.get(players.size() - 1));
        TestSupport.awaitTicking(() -> shadowOf(player).isReallyPlaying());
        // The source path ends in the origin server's port and media path, so the player asked for
        // the second clip's file from that server.
        assertTrue(shadowOf(player).getSourceUri().getPath().endsWith(server.getListeningPort() + "/media/cartoon2.mp4"));
    }

    @Test
    public void emptyKeywordOrNoNetworkOnlyTellsTheUser() throws Exception {
        SearchFragment search = openTab(new File("stubs/content"), 4, SearchFragment.class);
        typeAndSearch(search, "");
        // An empty keyword only shows a toast.
        assertEquals(AppConstants.TIP_SEARCH_TIP, ShadowToast.getTextOfLatestToast());
        // Spaces alone are no keyword either: no request goes out.
        typeAndSearch(search, "   ");
        // The field stays null because no search request was created.
        assertNull(search.request);

        // Every network now reports DISCONNECTED, so the next search stops at the network check.
        setNetwork(NetworkInfo.State.DISCONNECTED);
        typeAndSearch(search, "bear");
        assertEquals(AppConstants.TIP_SEARCH_NONETWORK, ShadowToast.getTextOfLatestToast());
        // No search request went out, so no results can come.
        assertNull(search.request);
        assertEquals(0, search.resultAdapter.getData().size());
    }

    @Test
    public void moreOverlayPagesTheTappedCollection() throws Exception {
        // Album 801 is a cartoon album named "Long Cartoon", so the keyword "long" finds it as a
        // video collection.
        writeAlbumOf31(801, "cartoon", "Long Cartoon", 9000, "Clip", "media/c.mp4");
        SearchFragment search = openTab(tmp.getRoot(), 4, SearchFragment.class);
        typeAndSearch(search, "long");
        TestSupport.await(() -> search.resultAdapter.getData().size() > 0);
        assertEquals("[21:视频合集, 11:Long Cartoon]", rows(search).toString());

        RecyclerView results = search.getView().findViewById(R.id.rv_search);
        // Position 1 is the "11:Long Cartoon" row; tapping it opens the overlay for that
        // collection.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until the overlay's list exists in the view tree.
        RecyclerView more = TestSupport.await(() -> search.getView().findViewById(R.id.module_more_recycler_view));
        // The panel whose visibility is checked is the parent of the overlay's video content.
        View panel = (View) search.getView().findViewById(R.id.module_more_video_content).getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Long Cartoon", ((TextView) panel.findViewById(R.id.module_more_title)).getText().toString());
        List<CommonBean> shown = ((BaseQuickAdapter<CommonBean, ?>) more.getAdapter()).getData();
        // The first page brings 30 of the 31 clips.
        TestSupport.await(() -> shown.size() == 30);

        // the footer comes into view and asks for page 1; with the server gone that page fails,
        // and a tap on the footer asks again
        int port = server.getListeningPort();
        server.stop();
        // With 30 clips shown, position 30 is the footer.
        more.scrollToPosition(30);
        TestSupport.await(() -> TestSupport.LOAD_FAILED.equals(TestSupport.footer(more)));
        server = TestSupport.startServer(tmp.getRoot(), port);
        // The footer tap repeats the page request; the 31st clip arrives.
        more.findViewHolderForAdapterPosition(30).itemView.performClick();
        TestSupport.await(() -> shown.size() == 31);
        assertEquals("Clip 31", shown.get(30).title);

        // A tap on the panel itself closes the overlay.
        panel.performClick();
        TestSupport.await(() -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void studyTabListsNavsAndGamesAndANavSwitchReloads() throws Exception {
        // Tab 3 is the study tab.
        StudyFragment study = openTab(new File("stubs/content"), 3, StudyFragment.class);
        RecyclerView navs = study.getView().findViewById(R.id.rv_album);
        RecyclerView games = study.getView().findViewById(R.id.rv_study);
        // The first nav entry comes before the two categories served.
        assertEquals("[全部, Counting Games, Alphabet Videos]", TestSupport.await(() -> {
            List<String> t = texts(navs, R.id.album_item_title);
            return t.size() == 3 ? t.toString() : null;
        }));
        assertEquals("[Count the Stars, Shape Match]", texts(games, R.id.tv_title).toString());

        // Tapping a game starts the loading screen, not the game itself.
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CocosLoadingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The third nav is "Alphabet Videos"; the tap goes to its album_item_layout, not to the
        // row.
        navs.getChildAt(2).findViewById(R.id.album_item_layout).performClick();
        RecyclerView videos = study.getView().findViewById(R.id.rv_video);
        TestSupport.await(() -> study.videoItems.size() == 2);
        // Idling runs the posted work that switches the lists' visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, videos.getVisibility());
        // The games list is made invisible rather than removed from the layout.
        assertEquals(View.INVISIBLE, games.getVisibility());
        assertEquals("Alphabet Videos", ((TextView) study.getView().findViewById(R.id.title_layout_title)).getText().toString());
        assertEquals("Letter A", study.videoItems.get(0).title);
    }

    @Test
    public void aStudyPageThatFailsIsAskedForAgainByATapOnTheFooter() throws Exception {
        // Album 121 of kind "study" gives games 9101 to 9131, all pointing at the same zip.
        writeAlbumOf31(121, "study", "Many Games", 9100, "Game", "media/g.zip");
        StudyFragment study = openTab(tmp.getRoot(), 3, StudyFragment.class);
        RecyclerView games = study.getView().findViewById(R.id.rv_study);
        // The games grid's adapter is audioAdapter; its first page holds 30 games.
        TestSupport.await(() -> study.audioAdapter.getData().size() == 30);

        int port = server.getListeningPort();
        server.stop();
        games.scrollToPosition(30); // the footer comes into view and asks for page 1
        TestSupport.await(() -> TestSupport.LOAD_FAILED.equals(TestSupport.footer(games)));

        server = TestSupport.startServer(tmp.getRoot(), port);
        // Position 30 is the footer; tapping it repeats page 1, bringing game 31.
        games.findViewHolderForAdapterPosition(30).itemView.performClick();
        TestSupport.await(() -> study.audioAdapter.getData().size() == 31);
        assertEquals("Game 31", study.audioAdapter.getData().get(30).title);
    }
}
