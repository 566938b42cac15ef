/*
 * Checks the Mine tab (tab 5) against actions taken on the song tab (tab 0): favouring an album,
 * downloading an item and deleting it, refusing a banned item with a toast, and listing a played
 * item as recent. Before each test a server starts, FavoriteManager is first reached on the main
 * thread, the main screen opens and the static MainPlayController is rejoined to this test's
 * service; after each, playback is stopped, the static chapter list emptied and the looper idled
 * before the server stops. Items are located by tableId through indexOf, and row() forces the
 * RecyclerView to lay out so a row's views exist to click.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.db.DatabaseManager;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.db.entity.DownloadRecord;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.popup.DeletePopupWindow;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.CachePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stub.content.ContentServer;

/**
 * Favourites, downloads and recent items as the Mine tab (the sixth tab) shows them, driven from the
 * song tab's favourite button and download buttons with the stand-in server's albums and items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MineTabTest {

    private ContentServer server;
    private TabletMainActivity activity;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        // The favourites are first asked for on the main thread, as the tabs do.
        FavoriteManager.getInstance();
        activity = TestSupport.openMainScreen().get();
        // Statics outlive a test: the play controller still holds an earlier test's service. Join it
        // to this test's service, as a fresh process would be.
        MainPlayController.getInstance(activity).disconnect(false);
        MainPlayController.getInstance(activity).connect();
    }

    @After
    public void stop() {
        // Playback and its list (static) outlive a test: stop it and leave no list for a late "next".
        MainPlayController.getInstance(activity).stop();
        PlayState.mChapterList = new BeanList<>();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Selecting a tab returns its fragment; tab 0 is the song tab and tab 5 the Mine tab.
     */
    private ModuleBaseFrg open(int tab) {
        return (ModuleBaseFrg) TestSupport.selectTab(activity, tab);
    }

    /** The song tab with its first album's items loaded from the server. */
    private ModuleBaseFrg songTab() throws Exception {
        final ModuleBaseFrg song = open(0);
        // The album's items arrive from the server asynchronously, so the tab is returned only
        // once pageList holds some.
        TestSupport.await(() -> song.pageList.size() > 0);
        return song;
    }

    private static View row(ModuleBaseFrg frg, int position) {
        RecyclerView list = (RecyclerView) frg.getView().findViewById(R.id.module_contain);
        // Measuring and laying out at 1000 by 1000 px makes the list bind the rows that fit, so a
        // holder exists for positions in that area; a position past it would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Linear search by tableId returning the first match, or -1 when none has it.
     */
    private static int indexOf(List<CommonBean> list, int tableId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tableId == tableId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void favouredAlbumShowsInMineTabAndUnfavouringRemovesIt() throws Exception {
        ModuleBaseFrg song = songTab();
        // Opening Mine first creates its fragment; going back to the song tab makes the favour
        // button act on that tab's first album.
        ModuleMineFrg mine = (ModuleMineFrg) open(5);
        open(0);
        CommonBean album = song.dataList.get(0);
        song.favorButton.performClick();
        assertTrue(FavoriteManager.getInstance().isFavorite(album));

        open(5);
        int index = indexOf(mine.dataList, album.tableId);
        assertTrue(index > 0);
        // Selecting the album's row in the Mine tab is what the favour button's visibility is
        // checked against.
        mine.adapter.setPosition(index);
        assertEquals(View.VISIBLE, mine.favorButton.getVisibility());

        mine.favorButton.performClick();
        // The removal is posted to the main thread, so the looper is idled before dataList is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, indexOf(mine.dataList, album.tableId));
        assertFalse(FavoriteManager.getInstance().isFavorite(album));
    }

    @Test
    public void downloadLeavesFileAndRowShownInMineTabAndDeleteRemovesBoth() throws Exception {
        ModuleBaseFrg song = songTab();
        ModuleMineFrg mine = (ModuleMineFrg) open(5);
        mine.adapter.setPosition(1);
        open(0);
        final CommonBean item = song.pageList.get(0);
        int album = song.dataList.get(0).tableId;
        String albumId = "" + album;
        row(song, 0).findViewById(R.id.content_download).performClick();
        // The saved file is named tableId, a dash and fileMark, with the extension FavoriteManager
        // gives, e.g. tableId 12 gives a name starting with 12-.
        final File file = new File(CachePaths.getSavedPath(item.tableId + "-" + item.fileMark,
                FavoriteManager.getInstance().getFileExtension(item)));
        // Both the bytes on disk and the downloaded mark must be present, as they are written
        // separately.
        TestSupport.await(() -> file.length() > 0 && FavoriteManager.getInstance().isDownloaded(item));
        // One media row is stored under the album's tableId as a string.
        assertEquals(1, DatabaseManager.getInstance().getMediaHelper().countByParentId(albumId));
        assertEquals(100, item.percent);

        open(5);
        int index = indexOf(mine.pageList, item.tableId);
        assertTrue(index >= 0);
        assertTrue(indexOf(mine.albumAdapter.getData(), album) > 0);

        // A long click opens the delete popup; confirming must remove the file, the media row, the
        // album's SONG record and the Mine tab's row.
        row(mine, index).performLongClick();
        DeletePopupWindow.getInstance(activity).getContentView().findViewById(R.id.popup_layout_delete_sure).performClick();
        assertFalse(file.exists());
        assertEquals(0, DatabaseManager.getInstance().getMediaHelper().countByParentId(albumId));
        assertEquals(-1, indexOf(DownloadRecord.toCommonBeanList(
                DatabaseManager.getInstance().getDownCollHelper().queryByType(DownCollHelper.CollType.SONG)), album));
        assertEquals(-1, indexOf(mine.pageList, item.tableId));
    }

    @Test
    public void bannedItemIsRefusedWithToast() throws Exception {
        ModuleBaseFrg song = songTab();
        int banned = -1;
        // Any nonzero banList counts as banned; the loop keeps the last such index.
        for (int i = 0; i < song.pageList.size(); i++) {
            if (song.pageList.get(i).banList != 0) {
                banned = i;
            }
        }
        assertTrue(banned >= 0);
        CommonBean item = song.pageList.get(banned);
        row(song, banned).findViewById(R.id.content_download).performClick();
        // The refusal shows the ban_down string as the latest toast.
        assertEquals(activity.getString(R.string.ban_down), ShadowToast.getTextOfLatestToast());
        // Nothing queued: no media row for the album (cacheBean adds it at once), no file, no mark.
        assertEquals(0, DatabaseManager.getInstance().getMediaHelper().countByParentId("" + song.dataList.get(0).tableId));
        assertFalse(new File(CachePaths.getSavedPath(item.tableId + "-" + item.fileMark,
                FavoriteManager.getInstance().getFileExtension(item))).exists());
        assertFalse(FavoriteManager.getInstance().isDownloaded(item));
    }

    @Test
    public void playedItemShowsInMineTabRecent() throws Exception {
        ModuleBaseFrg song = songTab();
        final CommonBean item = song.pageList.get(1);
        row(song, 1).performClick();
        // loadRecent is checked for null before searching, as it can be null before anything is
        // recorded.
        TestSupport.await(() -> FavoriteManager.getInstance().loadRecent() != null
                && indexOf(FavoriteManager.getInstance().loadRecent(), item.tableId) >= 0);
        ModuleMineFrg mine = (ModuleMineFrg) open(5);
        assertEquals(9, mine.getCurrentBean().method);
        assertTrue(indexOf(mine.pageList, item.tableId) >= 0);
    }
}
