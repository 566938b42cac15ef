/*
 * Drives the tablet main screen at a fixed landscape size against a local content server: the play
 * bar's more menu opens the privacy page, feedback, cache clearing, the about popup and the
 * personal recommendation toggle, and the back key brings up the quit popup with its ad. Each test
 * starts a new server and main screen first and stops the server after. Popups are reached through
 * their getInstance(main) accessors, and the main looper is idled after clicks so posted work runs
 * before the checks.
 */
package com.melnodex.child.storyhd.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.FeedbackActivity;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.data.QuitAdManager;
import com.melnodex.child.storyhd.tablet.popup.AboutPopupWindow;
import com.melnodex.child.storyhd.tablet.popup.ClearCachePopupWindow;
import com.melnodex.child.storyhd.tablet.popup.MorePopupWindow;
import com.melnodex.child.storyhd.tablet.popup.QuitAppPopupWindow;
import com.melnodex.video.AppInfo;
import com.melnodex.video.storage.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import stub.content.ContentServer;

/**
 * The play bar's more menu and its pages, and quitting from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MoreMenuTest {
    private ContentServer server;
    private String host;
    private TabletMainActivity main;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        // The host string is built the same way the app's URLs are expected to embed it, so page
        // URLs below can be compared against it exactly.
        host = "127.0.0.1:" + server.getListeningPort();
        AppInfo.initApp(RuntimeEnvironment.getApplication()); // as the splash screen does
        main = TestSupport.openMainScreen().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the more menu from the play bar and taps one of its entries. */
    private View tapMore(int id) {
        // Opening the menu and clicking happen in this order because the entry only exists once
        // the popup's content view has been shown.
        main.findViewById(R.id.tablet_playctr_more).performClick();
        MorePopupWindow more = MorePopupWindow.getInstance(main);
        assertTrue(more.isShowing());
        View entry = more.getContentView().findViewById(id);
        entry.performClick();
        // Idling runs main-thread work the click posted, so the caller sees started activities and
        // newly shown popups.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void moreMenuEntriesDoTheirWork() throws Exception {
        tapMore(R.id.tablet_more_private_policy);
        // The tap only records the intent in the shadow; building WebViewActivity from it checks
        // the URL the page really loads, made from the server host.
        Intent page = shadowOf(main).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://" + host + "/baby/private_policy/pad.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        tapMore(R.id.tablet_more_popup_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A one-byte file in storage dir 3 gives the clear confirmation something to delete; its
        // absence afterwards shows that dir was emptied.
        File cached = new File(StorageManager.getOrCreateDir(3), "a.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(1);
        }
        tapMore(R.id.tablet_more_popup_clear);
        ClearCachePopupWindow clear = ClearCachePopupWindow.getInstance(main);
        assertTrue(clear.isShowing());
        clear.getContentView().findViewById(R.id.popup_layout_clear_cache_sure).performClick();
        assertFalse(cached.exists());
        assertFalse(clear.isShowing());

        tapMore(R.id.tablet_more_popup_about);
        AboutPopupWindow about = AboutPopupWindow.getInstance(main);
        assertTrue(about.isShowing());
        String title = ((TextView) about.getContentView().findViewById(R.id.tablet_about_title)).getText().toString();
        // The title is matched by prefix, and passed as the assert message so a failure prints
        // what was shown.
        assertTrue(title, title.startsWith(main.getString(R.string.app_name) + " 2.8.5.0"));
        about.dismiss();

        tapMore(R.id.rec_tbtn);
        final ToggleButton rec = (ToggleButton) MorePopupWindow.getInstance(main).getContentView().findViewById(R.id.rec_tbtn);
        // The toggle's write is awaited rather than read once; the default of true means a missing
        // key counts as on, so only a stored false passes.
        TestSupport.await(() -> !Preferences.getBoolean(MorePopupWindow.KEY_PERSONAL_REC, true));
        assertFalse(rec.isChecked());
    }

    @Test
    public void backShowsQuitPopupWithTheQuitAdAndConfirmFinishes() throws Exception {
        // The quit ad loads from the server in the background; waiting for it keeps the popup from
        // opening before there is an ad to show.
        TestSupport.await(() -> QuitAdManager.getInstance().getQuitAd() != null);
        main.onBackPressed();
        QuitAppPopupWindow quit = QuitAppPopupWindow.getInstance(main);
        assertTrue(quit.isShowing());
        View cover = quit.getContentView().findViewById(R.id.ad_cover_iv);
        assertEquals(View.VISIBLE, cover.getVisibility());
        QuitAdManager.QuitAd ad = QuitAdManager.getInstance().getQuitAd();
        assertTrue(ad.imageUrl, ad.imageUrl.endsWith("/pic/p4.png"));
        // Tapping the visible cover opens WebViewActivity with the ad's link passed in the "url"
        // extra.
        cover.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(ad.link, link.getStringExtra("url"));

        // Confirming must both finish the main screen and dismiss the popup.
        quit.getContentView().findViewById(R.id.btn_ok).performClick();
        assertTrue(main.isFinishing());
        assertFalse(quit.isShowing());
        // The play service is unbound and its receiver stops it on the exit broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one service connection is unbound, and after the idle the play service reports
        // it stopped itself.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertTrue(shadowOf(TestSupport.playService).isStoppedBySelf());
    }
}
