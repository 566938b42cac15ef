/*
 * Stand-in for the GDT SDK's com.qq.e.ads.nativ.NativeUnifiedAD (not served): each load is
 * answered on the main thread with one plain picture ad for the slot. No network.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> list = new ArrayList<>();
                list.add(new NativeUnifiedADData(posId));
                listener.onADLoaded(list);
            }
        });
    }
}
