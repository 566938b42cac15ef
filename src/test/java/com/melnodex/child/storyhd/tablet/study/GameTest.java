/*
 * Checks the game path from a study item to a running game. firstGame fetches category 121 through
 * RequestManager and parses it the way the study grid does, and the loading screen downloads and
 * unpacks that game before it starts GameServerActivity. GameServerActivity serves the game's
 * files over HTTP on loopback port 10422 to its WebView, which the test reads directly, including
 * a byte range. It also calls the file and album bridge methods. Other tests take the port, serve
 * a file that is not a zip, or cut a download short; each expects the game to stay closed, and the
 * two download failures also expect a retry dialog.
 */
package com.melnodex.child.storyhd.tablet.study;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.child.storyhd.tablet.utils.ConfirmDialog;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.api.url.callback.ErrorCallback;
import com.melnodex.video.api.url.callback.JsonSuccessCallback;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;
import com.yanzhenjie.permission.runtime.Permission;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import stub.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ContentServer server;
    /**
     * Written by the request callback, which firstGame polls for.
     */
    private JSONObject answer;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The first game of the stand-in's study category 121, as the study grid parses it. */
    private CommonBean firstGame() throws Exception {
        // Asks for page 0 of category 121; errors are ignored, so a failed request just leaves the
        // poll waiting.
        RequestManager.getInstance().execute(ApiUrl.buildCategoryListRequest(0, 121), new JsonSuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                answer = json;
            }
        }, new ErrorCallback() {
            @Override
            public void onError(ErrorInfo2 e) {
            }
        });
        TestSupport.awaitTicking(() -> answer != null);
        // Play URLs are built on the answer's cdnhost, as the grid builds them, and the first game
        // is taken.
        return new ObjectPageParser<CommonBean>().parsePage(answer, "data",
                CommonBeanConverter.forBaseUrl(answer.optString("cdnhost")), null, null).get(0);
    }

    /**
     * Returns the response code, a space and the whole body; the "\A" delimiter makes Scanner read
     * the stream as one token.
     */
    private static String get(String path, String range) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:10422/" + path).openConnection();
        // With a range such as "bytes=0-8" the server answers 206 with nine bytes, which is
        // "<!DOCTYPE".
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        try (InputStream in = conn.getInputStream()) {
            return conn.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the album's MediaStore entry decodes the picture
    public void gameDownloadsUnzipsAndRunsInTheGameScreen() throws Exception {
        Intent intent = new Intent().putExtras(firstGame().toBundle());
        final CocosLoadingActivity loading = Robolectric.buildActivity(CocosLoadingActivity.class, intent).setup().get();
        // The loading screen starts the game screen only after the download has finished and the
        // files are unpacked.
        TestSupport.awaitTicking(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(GameServerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // The controller is kept so that the finally block can destroy the screen even when an
        // assertion fails.
        ActivityController<GameServerActivity> controller = Robolectric.buildActivity(GameServerActivity.class, next).setup();
        GameServerActivity game = controller.get();
        try {
            // The page path is rid and version joined as "1211_v1", the same pair that
            // aTakenGamePortClosesTheGameScreenInsteadOfLoadingThePage passes as extras.
            assertEquals("http://127.0.0.1:10422/1211_v1/index.html", shadowOf(game.webView).getLastLoadedUrl());
            String page = get("1211_v1/index.html", null);
            assertTrue(page, page.startsWith("200 <!DOCTYPE html>") && page.contains("game.js"));
            assertEquals("206 <!DOCTYPE", get("1211_v1/index.html", "bytes=0-8"));
            assertTrue(get("1211_v1/game.js", null).contains("setLocalStorageItem"));

            // SaveToFile takes Base64 content and a path relative to the game's files; ReadFile
            // returns the decoded text.
            game.SaveToFile(Base64.encodeToString("stars=3".getBytes(), Base64.DEFAULT), "1211_v1/save.txt");
            assertEquals("stars=3", game.ReadFile("1211_v1/save.txt"));

            // The page's "save image to album" copies the picture to the camera folder, storage granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
            // The camera folder is created first, and the copy is expected under the picture's own
            // file name.
            File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            album.mkdirs();
            File picture = new File(game.getCacheDir(), "stars.png");
            Files.copy(new File(TestSupport.CONTENT, "pic/p1.png").toPath(), picture.toPath());
            game.saveImageToAlbum(picture.getPath());
            // Idling runs the main-thread part of the save, which reports back to the page.
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(album, "stars.png").toPath()));
            // Success is reported by loading a script that calls the page's callback only if the
            // page defines one.
            assertEquals("javascript:if(window.saveImageSuccessCallback) {window.saveImageSuccessCallback();}",
                    shadowOf(game.webView).getLastLoadedUrl());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void aTakenGamePortClosesTheGameScreenInsteadOfLoadingThePage() throws Exception {
        // Holding port 10422 keeps the game screen from serving; try-with-resources frees the port
        // afterwards.
        try (ServerSocket taken = new ServerSocket(10422)) {
            GameServerActivity game = Robolectric.buildActivity(GameServerActivity.class,
                    new Intent().putExtra("rid", 1211).putExtra("version", 1)).setup().get();
            assertTrue(game.isFinishing());
            // The game screen finishes before it creates its WebView.
            assertNull(game.webView);
        }
    }

    @Test
    public void aDownloadThatIsNoZipAsksToRetryInsteadOfOpeningTheGame() throws Exception {
        CommonBean game = firstGame();
        game.tableId = 1299;
        // The play URL now points at a picture, so the download finishes but is not a zip.
        game.setUrl(game.getPlayUrl().replace("media/game1.zip", "pic/p1.png"));
        final CocosLoadingActivity loading = Robolectric.buildActivity(CocosLoadingActivity.class,
                new Intent().putExtras(game.toBundle())).setup().get();
        TestSupport.awaitTicking(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No game screen is started and gameReady stays false; only the dialog remains.
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.gameReady);
    }

    @Test
    public void aDownloadCutShortAsksToRetryInsteadOfWaiting() throws Exception {
        CommonBean game = firstGame();
        game.tableId = 1298;
        // Every answer promises 100 bytes, sends 2 and closes the connection.
        try (ServerSocket cut = new ServerSocket(0)) {
            // Serves every connection until the server socket closes at the end of the try block,
            // which ends accept with an IOException and stops the thread.
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = cut.accept()) {
                            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            String line;
                            // Reads the request headers up to the blank line before answering.
                            while ((line = request.readLine()) != null && !line.isEmpty()) {
                            }
                            // Promises 100 bytes but sends two, then closing the socket cuts the
                            // body short.
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nPK".getBytes());
                        }
                    }
                } catch (IOException closed) {
                }
            }).start();
            // The socket was opened on port 0, so the system picked the port used here.
            game.setUrl("http://127.0.0.1:" + cut.getLocalPort() + "/game1.zip");
            final CocosLoadingActivity loading = Robolectric.buildActivity(CocosLoadingActivity.class,
                    new Intent().putExtras(game.toBundle())).setup().get();
            TestSupport.awaitTicking(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(loading.gameReady);
        }
    }
}
