/*
 * Stand-in for Baidu mobads SDK's banner com.baidu.mobads.sdk.api.AdView (not served): once its
 * listener is set it answers on the main thread with one plain ad for its slot (ready, then shown;
 * a tap reports a click). No network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final String posId;
    private AdViewListener listener;

    public AdView(Context context, String posId) {
        super(context);
        this.posId = posId;
    }

    public void setAppSid(String appSid) {
    }

    public void setListener(final AdViewListener l) {
        listener = l;
        if (l == null) {
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(describe());
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdReady(AdView.this);
                l.onAdShow(describe());
            }
        });
    }

    private JSONObject describe() {
        JSONObject o = new JSONObject();
        try {
            o.put("posId", posId);
            o.put("title", "Ad " + posId);
            o.put("image", "http://" + System.getProperty("content.host", "api.example") + "/pic/p1.png");
        } catch (JSONException ignored) {
        }
        return o;
    }
}
