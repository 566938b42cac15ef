/*
 * Wraps the Umeng analytics SDK. It covers initialization with a channel taken from a file or from
 * AppInfo, forwarding of session and page lifecycle calls, and several ways to send events with a
 * message or a string map. initUmeng also starts the Baidu ads SDK after Umeng is configured.
 */
package com.melnodex.child.storyhd.ads;

import android.content.Context;
import android.text.TextUtils;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.AppInfo;
import com.melnodex.video.storage.StorageManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class UmengHelper {
    private static final String UMENG_TAG = "UMENG";
    /**
     * 3,600,000 ms is one hour, given to MobclickAgent as the session continuation interval.
     */
    private static final int SESSION_CONTINUE_MILLIS = 3600000;
    /**
     * Static, so the native-ext success event is sent at most once per process.
     */
    private static boolean nativeExtSucSent;

    public static void configureSession(Context context) {
        MobclickAgent.setSessionContinueMillis(SESSION_CONTINUE_MILLIS);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void initUmeng() {
        String channelId = resolveChannel();
        UMConfigure.init(App.getContext(), AppInfo.UMENG_KEY,  channelId,
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        BaiduAdInitializer.initBaiduSdk();
    }

    /**
     * A channel read from the file takes precedence; AppInfo.getChannel is the fallback when the
     * file yields null or an empty name.
     */
    private static String resolveChannel() {
        String channelId = readChannelFromFile();
        if (TextUtils.isEmpty(channelId)) {
            channelId = AppInfo.getChannel();
        }
        Logger.debug("TAG", "umeng初始化了，渠道是：" + channelId);
        return channelId;
    }

    /**
     * Uses the same channel lookup as initUmeng and reads the directory again on each call.
     */
    public static void preInitUmeng() {
        UMConfigure.preInit(App.getContext(), AppInfo.UMENG_KEY, resolveChannel());
    }

    /**
     * The channel is the name of the first entry in a directory named after the package, under the
     * active storage dir. File.list gives no fixed order, so with several entries the pick is
     * arbitrary. A missing or empty directory gives null.
     */
    private static String readChannelFromFile() {
        String filePath = CacheKeys.getPath(StorageManager.getOrCreateDir(StorageManager.DIR_ACTIVE), AppInfo.PACKAGE_NAME);
        if (!FileUtils.exists(filePath)) {
            return null;
        }
        File file = new File(filePath);
        String[] names = file.list();
        if (names != null && names.length > 0) {
            return names[0];
        }
        return null;
    }

    /**
     * Appends the full stack trace text after the message and passes the result to ignoreEvent.
     */
    public static void reportException(String message, Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String exceptionAsStr = sw.toString();
        message += exceptionAsStr;
        ignoreEvent(message);
    }

    public static void ignoreEvent(String message) {}

    /**
     * Any Throwable from logging or from the SDK is swallowed here, while the other report methods
     * let exceptions reach the caller.
     */
    public static void reportEvent(String eventName, String message) {
        try {
            Logger.info(UMENG_TAG, "UMeng Event: " + eventName + " - " + message);
            MobclickAgent.onEvent(App.getContext(), eventName, message);
        } catch (Throwable e) {
        }
    }

    public static void reportSimpleEvent(String eventName) {
        Logger.info(UMENG_TAG, "UMeng Event: " + eventName);
        MobclickAgent.onEvent(App.getContext(), eventName);
    }

    public static void reportEventWithParam(String eventName, String key, String value) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(key, value);
        MobclickAgent.onEvent(App.getContext(), eventName, eventMap);
    }

    /**
     * The position id becomes the map key and the ECPM level its value, giving one attribute per
     * position.
     */
    public static void reportEcpmEvent(String eventName, String posId, String ecpmLevel) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(posId, ecpmLevel);
        Logger.debug(UMENG_TAG, "ecpm posId:" + posId + " ecpmlevel:" + ecpmLevel);
        MobclickAgent.onEvent(App.getContext(), eventName, eventMap);
    }

    /**
     * Builds the same single-entry map as reportEventWithParam, but takes the value argument
     * before the key.
     */
    public static void reportInvertedEvent(String eventName, String value, String key) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(key, value);
        MobclickAgent.onEvent(App.getContext(), eventName, eventMap);
    }

    public static void reportNativeExtSuccessOnce() {
        if (nativeExtSucSent) {
            return;
        }
        MobclickAgent.onEvent(App.getContext(), EventNames.EVENT_NATIVE_EXT_SUCC, "true");
        // The flag is set only after onEvent returns, so an exception from the SDK leaves it clear
        // and a later call tries again.
        nativeExtSucSent = true;
    }

    public static void reportEventWithMap(String eventName, Map<String, String> eventMap) {
        MobclickAgent.onEvent(App.getContext(), eventName, eventMap);
    }
}
