/*
 * Sends ApiUrl requests through RequestManager to a content server on a loopback port and parses
 * the answers with ObjectPageParser, as the app's screens do. send clears the last answer and
 * error, then waits until one of the two callbacks fires; page turns an answer or an object inside
 * it into a BeanList whose play URLs are built on the answer's cdnhost. The tests cover an album
 * list, a search paged two at a time, and a request to a stopped server.
 */
package com.melnodex.video.api.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnodex.child.storyhd.TestSupport;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;
import com.melnodex.video.api.url.callback.JsonSuccessCallback;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

/**
 * ApiUrl requests sent by RequestManager to the stand-in content server on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRequestTest {

    private ContentServer server;
    private JSONObject answer;
    /**
     * After send, exactly one of answer and error is set.
     */
    private ErrorInfo2 error;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Both fields are cleared first, so a second send in the same test cannot return on the
     * previous answer.
     */
    private void send(HttpRequest request) throws Exception {
        answer = null;
        error = null;
        RequestManager.getInstance().execute(request, new JsonSuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                answer = json;
            }
        }, new ErrorCallback() {
            @Override
            public void onError(ErrorInfo2 e) {
                error = e;
            }
        });
        TestSupport.await(() -> answer != null || error != null);
    }

    private BeanList<CommonBean> page(JSONObject json, String field) {
        // The host always comes from the top-level answer, even when json is a module nested
        // inside it; it defaults to an empty string.
        String host = answer.optString("cdnhost", "");
        return new ObjectPageParser<CommonBean>().parsePage(json, field, CommonBeanConverter.forBaseUrl(host), null, null);
    }

    @Test
    public void listRequestGivesTheAlbumsItems() throws Exception {
        // Page 0 of album "501".
        send(ApiUrl.buildListRequest(0, "501"));
        assertNotNull(answer);
        BeanList<CommonBean> songs = page(answer, "data");
        assertEquals(3, songs.size());
        assertEquals("Twinkle Little Star", songs.get(0).title);
        // The play URL joins the cdnhost with the item's media path on the server's port.
        assertEquals("http://127.0.0.1:" + server.getListeningPort() + "/media/song1.mp3", songs.get(0).getPlayUrl());
        assertFalse(songs.hasMore());
    }

    @Test
    public void searchRequestFindsVideosPageByPage() throws Exception {
        // Page 0 with two results per page: three matching videos give two here and one on page 1.
        send(ApiUrl.buildSearchV2Request("bear", "all", 0, 2, 16));
        JSONArray modules = answer.getJSONArray("list");
        assertEquals(1, modules.length());
        BeanList<CommonBean> first = page(modules.getJSONObject(0), "list");
        assertEquals(2, first.size());
        assertEquals("Bear Goes Fishing", first.get(0).title);
        assertTrue(first.get(0).getPlayUrl().endsWith("/media/cartoon1.mp4"));
        assertTrue(first.hasMore());

        send(ApiUrl.buildSearchV2Request("bear", "all", 1, 2, 16));
        BeanList<CommonBean> second = page(answer.getJSONArray("list").getJSONObject(0), "list");
        assertEquals(1, second.size());
        assertEquals("Bear and the Kite", second.get(0).title);
        assertFalse(second.hasMore());
    }

    @Test
    public void stoppedServerReachesTheErrorCallback() throws Exception {
        // Stopping the server before sending makes the request fail, so only the error callback
        // runs.
        server.stop();
        send(ApiUrl.buildListRequest(0, "501"));
        assertNotNull(error);
        assertNull(answer);
    }
}
