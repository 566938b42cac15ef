/*
 * A lazily created singleton that fetches the quit ad on demand and caches it. getQuitAd returns
 * at once with whatever is cached, and when nothing is cached and no request is pending it starts
 * one through RequestManager. The callbacks clear the loading flag and store the ad only when pic
 * is non-empty. So the first call returns null and a later one sees the ad after success; after a
 * failure or an empty pic, the next call asks again.
 */
package com.melnodex.child.storyhd.data;

import android.text.TextUtils;

import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.api.url.callback.ErrorCallback;
import com.melnodex.video.api.url.callback.JsonCallback;

import org.json.JSONObject;

/**
 * The ad of the quit popup, from the server's quitad answer: {"pic": image URL, "url": link}.
 */
public class QuitAdManager {
    private static QuitAdManager instance;

    private QuitAd quitAd;
    /**
     * Set before a request starts and cleared in both callbacks, so calls made while a request is
     * pending do not send another.
     */
    private boolean loading = false;

    public static synchronized QuitAdManager getInstance() {
        if (instance == null) {
            instance = new QuitAdManager();
        }
        return instance;
    }

    /**
     * The ad loaded so far, or null; while there is none it is asked for, for the next call.
     */
    public QuitAd getQuitAd() {
        if (quitAd == null && !loading) {
            loading = true;
            RequestManager.getInstance().execute(ApiUrl.buildQuitAdRequest(), new QuitAdCallback(),
                    new QuitAdErrorCallback());
        }
        return quitAd;
    }

    private class QuitAdCallback extends JsonCallback<JSONObject> {
        @Override
        public void onSuccess(JSONObject result) {
            loading = false;
            // optString gives "" for a missing key, so an answer without pic leaves the ad null,
            // while a missing url only gives an empty link.
            String pic = result.optString("pic");
            if (!TextUtils.isEmpty(pic)) {
                quitAd = new QuitAd(pic, result.optString("url"));
            }
        }
    }

    private class QuitAdErrorCallback implements ErrorCallback {
        @Override
        public void onError(ErrorInfo2 error) {
            loading = false;
        }
    }

    public static class QuitAd {
        public final String imageUrl;
        public final String link;

        public QuitAd(String imageUrl, String link) {
            this.imageUrl = imageUrl;
            this.link = link;
        }
    }
}
