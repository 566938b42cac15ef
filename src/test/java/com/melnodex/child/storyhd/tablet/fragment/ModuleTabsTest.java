/*
 * Drives the main screen's song, story and cartoon tabs under Robolectric, against a content
 * server that is started before each test and stopped after it. Each test selects a tab and waits
 * until the fragment's album list (dataList) and item page (pageList) hold the expected titles. It
 * then taps condition buttons, album rows or the list footer, and waits again for the lists to
 * reload. A lost connection is made by stopping the server, and later restarting it on the same
 * port so the app's request URLs stay valid.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.video.data.CommonBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.content.ContentServer;

/**
 * The song, story and cartoon tabs of the main screen against the stand-in content server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ModuleTabsTest {

    /**
     * Replaced whenever a test restarts the server, so stop() always stops the one currently
     * listening.
     */
    private ContentServer server;
    private TabletMainActivity activity;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        activity = TestSupport.openMainScreen().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The cast holds only for the tabs these tests select (0 to 2), whose fragments extend
     * ModuleBaseFrg.
     */
    private ModuleBaseFrg tab(int position) {
        return (ModuleBaseFrg) TestSupport.selectTab(activity, position);
    }

    /**
     * Polls until the titles equal the expected ones in order, so a missing, extra or reordered
     * item keeps the wait going.
     */
    private static void awaitTitles(final List<CommonBean> list, String... titles) throws Exception {
        final List<String> expected = Arrays.asList(titles);
        TestSupport.await(() -> titlesOf(list).equals(expected));
    }

    private static List<String> titlesOf(List<CommonBean> list) {
        List<String> titles = new ArrayList<>();
        for (CommonBean bean : list) {
            titles.add(bean.title);
        }
        return titles;
    }

    /**
     * getChildAt counts laid-out children, not adapter positions; idling the main looper runs the
     * tasks the click posted before the caller asserts.
     */
    private static void clickRow(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songTabListsAlbumsAndReloadsOnConditionAndAlbum() throws Exception {
        ModuleBaseFrg song = tab(0);
        awaitTitles(song.dataList, "Little Star Songs", "Morning Songs");
        awaitTitles(song.pageList, "Twinkle Little Star", "Row Your Boat", "Little Bear Dance");
        assertEquals("Little Star Songs", song.titleView.getText().toString());
        // One laid-out row per album in dataList.
        assertEquals(2, song.recyclerView.getChildCount());

        // Boy and 0-3 send grade 1_1, which leaves out the item graded 2_2; "all" sends -1_-1.
        activity.findViewById(R.id.condition_sex_boy).performClick();
        activity.findViewById(R.id.condition_age_1).performClick();
        assertEquals("您选择了：男孩 0-3岁", ((TextView) activity.findViewById(R.id.select_tip)).getText().toString());
        awaitTitles(song.pageList, "Twinkle Little Star", "Row Your Boat");
        activity.findViewById(R.id.condition_select_all).performClick();
        awaitTitles(song.pageList, "Twinkle Little Star", "Row Your Boat", "Little Bear Dance");

        // Row 1 is the second album, so the title and page switch to "Morning Songs".
        clickRow(song.recyclerView, 1);
        assertEquals("Morning Songs", song.titleView.getText().toString());
        awaitTitles(song.pageList, "Good Morning Sun", "Brush Your Teeth");
        // The content adapter reports three entries while pageList holds the album's two items.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.module_contain)).getAdapter().getItemCount());
    }

    @Test
    public void storyTabAppendsTheNextPageWhenScrolledToTheEnd() throws Exception {
        final ModuleBaseFrg story = tab(1);
        awaitTitles(story.dataList, "Bedtime Stories", "Animal Tales", "Counting Stories");
        awaitTitles(story.pageList, "The Moon Bear", "The Sleepy Owl", "Stars for Supper");

        // Row 2 is "Counting Stories", whose 31 items arrive as a first page of 30, so hasMore
        // stays true.
        clickRow(story.recyclerView, 2);
        TestSupport.await(() -> story.pageList.size() == 30);
        assertTrue(story.pageList.hasMore());

        // With the server gone the footer shows the failed page; a tap asks again.
        int port = server.getListeningPort();
        server.stop();
        RecyclerView content = (RecyclerView) story.getView().findViewById(R.id.module_contain);
        // Bringing the last adapter position into view asks for the next page, which fails while
        // the server is down.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        TestSupport.await(() -> TestSupport.LOAD_FAILED.equals(TestSupport.footer(content)));
        server = TestSupport.startServer(TestSupport.CONTENT, port);
        // Tapping the footer at the last position repeats the page request; the one remaining item
        // arrives and hasMore turns false.
        content.findViewHolderForAdapterPosition(content.getAdapter().getItemCount() - 1).itemView.performClick();
        TestSupport.await(() -> story.pageList.size() == 31);
        assertEquals("Count 31", story.pageList.get(30).title);
        assertFalse(story.pageList.hasMore());
    }

    @Test
    public void cartoonTabListsVideosAndStaysUsableAfterAFailedRequest() throws Exception {
        final ModuleBaseFrg cartoon = tab(2);
        awaitTitles(cartoon.dataList, "Bear Cartoons", "Counting Cartoons");
        awaitTitles(cartoon.pageList, "Bear Goes Fishing", "Bear Paints", "Bear and the Kite");

        // Same stop-and-restart on the kept port as in the story test.
        int port = server.getListeningPort();
        server.stop();
        // Clearing the log first means only the failed request from this click can satisfy the
        // wait below.
        ShadowLog.clear();
        clickRow(cartoon.recyclerView, 1);
        TestSupport.await(() -> !ShadowLog.getLogsForTag("DuoModuleFragment").isEmpty());
        // The title follows the tapped album even though its items never arrive, and pageList is
        // left empty.
        assertEquals("Counting Cartoons", cartoon.titleView.getText().toString());
        assertTrue(cartoon.pageList.isEmpty());

        server = TestSupport.startServer(TestSupport.CONTENT, port);
        // Tapping the first album after the restart reloads its three items, showing that the tab
        // still answers.
        clickRow(cartoon.recyclerView, 0);
        awaitTitles(cartoon.pageList, "Bear Goes Fishing", "Bear Paints", "Bear and the Kite");
    }
}
