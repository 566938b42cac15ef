/*
 * Checks how SplashActivity gates the way into the main screen. The privacy dialog keeps the user
 * on the splash until agreed, and agreeing starts the main screen and saves the agreement. With
 * terms agreed and permissions granted, the main screen starts on a timer between 1.9 and 2.1
 * seconds. With the permission explanation switched on, neither the sound's end nor the timer
 * starts the main screen until the permission request is answered, even by a denial.
 */
package com.melnodex.child.storyhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start: privacy agreement, permission explanation and the arrival gate into the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The third test checks that the splash requests as many permissions as this array holds.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * getNextStartedActivity removes the intent it returns, so each expected start is read once.
     */
    private static String startedActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @After
    public void restoreSwitch() {
        // The static switch outlives a test in the same process, so it is set back to false.
        AppConfig.IS_PERMISSION_SHOW = false;
    }

    @Test
    public void privacyDialogAgreeEntersMainScreenAndDisagreeStays() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Disagreeing shows a toast but leaves the dialog up and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(splash.getString(R.string.privacy_disagree), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(startedActivity(splash));
        assertFalse(splash.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work that starts the main screen after agreeing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TabletMainActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
        assertTrue(Preferences.getBoolean("key_pricavy", false));
    }

    @Test
    public void agreedWithPermissionsEntersOnTheTimer() {
        Preferences.putBoolean("key_pricavy", true);
        // With both permissions granted up front, the splash has nothing to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Neither the privacy dialog nor the permission explanation shows once terms are agreed
        // and permissions held.
        assertNull(ShadowDialog.getLatestDialog());

        // At 1.9 s nothing has started and by 2.1 s the main screen has, which places the timer in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(startedActivity(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(TabletMainActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void pendingPermissionRequestWaitsForItsAnswer() {
        Preferences.putBoolean("key_pricavy", true);
        AppConfig.IS_PERMISSION_SHOW = true;
        // The welcome sound lasts a second, so it ends before the 2 second timer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());

        // The sound end and the timer arrive while the request is pending: both wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(startedActivity(splash));

        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the request the splash made after the explanation's positive button.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);

        // A denial answers the request and still opens the main screen.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs the posted work the permission answer queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TabletMainActivity.class.getName(), startedActivity(splash));
    }
}
