/*
 * Starts the TouTiao ads SDK with the app id from AppConfig and a fixed builder configuration,
 * guarded by a static flag so repeat calls do nothing. The SDK gets a callback that reports how
 * the asynchronous start ended.
 */
package com.melnodex.child.storyhd.ads;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melnodex.child.storyhd.favorite.AppConfig;

public class TouTiaoAdInitializer {
    private static boolean initialized;

    /**
     * Returns TTAdSdk.getAdManager() whatever the flag holds, so the manager is returned even
     * before init has run.
     */
    public static TTAdManager getTtAdManager() {
        if (initialized) {

        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {

        initTouTiaoSdk(context);
    }

    private static void initTouTiaoSdk(Context context) {
        String id = AppConfig.APP_ID_CONF.getTtAppId();
        if (!initialized && !TextUtils.isEmpty(id)) {
            long startTime = System.currentTimeMillis();
            TTAdSdk.init(context, buildTtConfig(context, id), new TouTiaoInitCallback(startTime));
            // The flag is set as soon as init is called, not when the callback reports success, so
            // a failed asynchronous start is not retried.
            initialized = true;

        }
    }

    private static TTAdConfig buildTtConfig(Context context, String id) {
        int[] directDownloadTypes = {4};
        return new TTAdConfig.Builder()
                .appId(id)
                .useTextureView(true)
                .appName("儿歌多多hd")
                .titleBarTheme(0)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .directDownloadNetworkType(directDownloadTypes)
                .supportMultiProcess(true)
                .build();
    }


}
