/*
 * Drives the app end to end under Robolectric. It starts the content server and binds PlayService
 * by hand. It launches SplashActivity with a launcher intent and accepts the privacy dialog when
 * one shows. Then it builds each activity the previous one starts, until none starts within about
 * three seconds of looper time. Each activity reached is printed and drawn to a PNG under
 * target/screens, and the server is stopped however the walk ends.
 */
package com.melnodex.child.storyhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.melnodex.child.storyhd.service.PlayService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.content.ContentServer;

/**
 * Not a test: the program's host. Starts the stand-in content server, launches SplashActivity as
 * the launcher does, agrees to the privacy dialog, follows into the main screen, and prints and
 * saves (target/screens/) each activity it reaches. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // startServer also sets the app's API domain, so it runs before any activity can fetch.
        ContentServer server = TestSupport.startServer();
        try {
            // Bound before the splash screen, so anything binding PlayService during startup
            // receives its binder.
            bindPlayService();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            reached(activity);
            // The dialog shows only while the privacy terms are not yet agreed; its positive
            // button agrees.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Intent next;
            while ((next = waitForNext(activity)) != null) {
                // The class comes from the intent's component name; asSubclass throws if it is not
                // an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
                reached(activity);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Robolectric starts no service on bindService; as the system would, this creates PlayService
     * and hands its binder to whoever binds it.
     */
    public static PlayService bindPlayService() {
        // create() runs onCreate only; the binder from onBind is registered for PlayService's
        // component name, so bindService calls get it.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(new Intent()));
        return service;
    }

    private static Intent waitForNext(Activity activity) {
        // Up to 30 checks with the looper clock moved 100 ms each, about 3 seconds of app time;
        // null ends the walk in start.
        for (int i = 0; i < 30; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms real sleep plus 50 ms of looper time give both background threads
        // and posted work about a second.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void reached(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("Reached " + name);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // One file per activity class name, so a class reached twice overwrites its earlier image.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
