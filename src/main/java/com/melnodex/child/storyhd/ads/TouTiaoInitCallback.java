/*
 * Reports the outcome of the TouTiao SDK's asynchronous start under one event id.
 */
package com.melnodex.child.storyhd.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

final class TouTiaoInitCallback implements TTAdSdk.InitCallback {
    final long startTime;

    TouTiaoInitCallback(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void success() {
        // Elapsed milliseconds since the start time are cut to whole seconds, so 2500 ms gives
        // suc_2.
        UmengHelper.reportEvent(EventNames.EVENT_TT_ASYNC_INIT, "suc_" + (int) ((System.currentTimeMillis() - startTime) / 1000));
    }

    @Override
    public void fail(int code, String msg) {
        UmengHelper.reportEvent(EventNames.EVENT_TT_ASYNC_INIT, "fail code:" + code + " msg:" + msg);
    }
}
