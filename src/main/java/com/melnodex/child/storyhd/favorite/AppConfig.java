/*
 * Keeps app-wide settings driven by a server JSON config. loadConfig first applies any copy cached
 * in Preferences. It then requests a fresh config, and on success it caches the config, applies it
 * and passes it to AdTimeManager. applyConfig writes mostly to public static fields (ad switch,
 * player type, video cache flags, parsed ad and play sub-configs) plus the singleton's serverInfo
 * and updateInfo, so readers see whatever the last applied config set. shouldShowAd combines the
 * adEnable flag with channel checks.
 */
package com.melnodex.child.storyhd.favorite;

import android.text.TextUtils;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.ads.AdTimeManager;
import com.melnodex.child.storyhd.data.GsonHolder;
import com.melnodex.child.storyhd.data.gson.AdVSplashBean;
import com.melnodex.video.AppInfo;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.api.url.callback.ErrorCallback;
import com.melnodex.video.api.url.callback.JsonCallback;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.config.ChannelHelper;

import org.json.JSONObject;

public class AppConfig {

    /**
     * Preferences key under which the raw config JSON text is kept between launches.
     */
    private static final String CONFIG_JSON_KEY = "DUO_CONFIG_JSON";

    public static long SESSION_TIME;

    private AppConfig() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that construction happen once even across threads.
     */
    private static class InstanceHolder {
        private static final AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    public static class ServerInfo {
        private ServerInfo() {
        }

        /**
         * Starts from the "content.host" system property, else "api.example". applyConfig
         * overwrites it whenever a config has a "server" object.
         */
        public String host = System.getProperty("content.host", "api.example");
    }

    public static class UpdateInfo {
        public String apkUrl;
        public int onlineVersion;
    }

    /**
     * Filled from the config's "update" object: onlineVersion stays 0 and apkUrl null until such a
     * config is applied.
     */
    public UpdateInfo updateInfo = new UpdateInfo();

    public ServerInfo serverInfo = new ServerInfo();

    public static boolean IS_PERMISSION_SHOW = false;

    public static boolean IS_PRIVATE_SHOW = true;

    public static boolean IS_OPEN_SETTINGS = true;

    /**
     * Holds 0 until a config is applied, then the "playertype" value with PLAYER_ALI passed as
     * default.
     */
    public static int PLAYER_TYPE ;
    public static final int PLAYER_MELNODEX = 1;
    public static final int PLAYER_ALI = 2;

    public static boolean USE_VIDEO_CACHE = false;//是否使用离线缓存

    public static String videocachechannels = ""; // 需要使用离线缓存的渠道

    public static com.melnodex.child.storyhd.conf.VideoAdConfig VIDEO_AD_CONF = new com.melnodex.child.storyhd.conf.VideoAdConfig();
    public static com.melnodex.child.storyhd.conf.SplashAdConfig SPLASH_AD_CONF = new com.melnodex.child.storyhd.conf.SplashAdConfig();
    public static com.melnodex.child.storyhd.conf.VideoPlayConfig VIDEO_PLAY_CONF = new com.melnodex.child.storyhd.conf.VideoPlayConfig();
    public static com.melnodex.child.storyhd.conf.AppIdConfig APP_ID_CONF = new com.melnodex.child.storyhd.conf.AppIdConfig();
    public static AdVSplashBean VSPLASH_AD_CONF_NEW = new AdVSplashBean();

    /**
     * Cleared whenever the applied config's adEnable is anything but 1. shouldShowAd requires it.
     */
    public static boolean AD_ENABLE = true;

    /**
     * The cached config is applied synchronously before the request so last run's settings are in
     * place while the fetch is pending. cacheEnabled is read once so the cache read and the later
     * write agree.
     */
    public void loadConfig() {
        final boolean cacheEnabled = com.melnodex.child.storyhd.security.SecurityUtils.isCacheEnabled();
        String cachedConfig = readCachedConfig(CONFIG_JSON_KEY, cacheEnabled);
        if (!StringUtils.isEmpty(cachedConfig)) {
            applyCachedConfig(cachedConfig);
        }
        HttpRequest r = ApiUrl.buildConfigRequest();
        // On success the raw text is saved before applying, so it is cached even if applyConfig
        // throws. On failure the error callback does nothing and the values from the cache stay in
        // effect.
        RequestManager.getInstance().execute(r, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                saveCachedConfig(CONFIG_JSON_KEY, json.toString(), cacheEnabled);
                applyConfig(json);
                AdTimeManager.saveTimestampFromJson(json);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(ErrorInfo2 error) {

            }
        });
    }

    /**
     * Any exception while parsing or applying the cached text is swallowed. Values set before the
     * failure remain, and the network result can still replace them.
     */
    private void applyCachedConfig(String raw) {
        if (StringUtils.isEmpty(raw)) {
            return;
        }
        try {
            applyConfig(new JSONObject(raw));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns "" when caching is off, which loadConfig treats the same as no cache.
     */
    private static String readCachedConfig(String key, boolean cacheEnabled) {
        if (!cacheEnabled) {
            return "";
        }
        return Preferences.getString(key);
    }

    /**
     * No-op when caching is off, so nothing is written that readCachedConfig would not read.
     */
    static void saveCachedConfig(String key, String raw, boolean cacheEnabled) {
        if (!cacheEnabled) {
            return;
        }
        Preferences.putString(key, raw);
    }

    /**
     * Scalar flags are reread on every call with the defaults passed here: adEnable 1,
     * show_permission 0, open_settings 1, playertype PLAYER_ALI, usevideocache 0. Sections such as
     * server, update, appids, videoad, splash, videoplay and vsp change state only when present.
     * Example: {"adEnable":0} gives AD_ENABLE false, IS_OPEN_SETTINGS true and PLAYER_TYPE 2, and
     * leaves serverInfo and the ad sub-configs as they were.
     */
    private void applyConfig(JSONObject json) {
        if (json == null) {
            return;
        }

        AD_ENABLE = JsonUtils.getInt(json, "adEnable", 1) == 1 ? true : false;

        //////////////////读取各项数据//////////////////////
        JSONObject obj ;

        obj = json.optJSONObject("server");
        if (obj != null) {
            // A "server" object without "host" still resets the host to "api.example". setDomain
            // points later ApiUrl requests at it.
            serverInfo.host = obj.optString("host", "api.example");
            ApiUrl.setDomain(serverInfo.host);
        }

        obj = json.optJSONObject("update");
        if (obj != null) {
            // optInt and optString supply 0 and "" when the keys are missing inside a present
            // "update" object.
            updateInfo.onlineVersion = obj.optInt("onlinever", 0);
            updateInfo.apkUrl = obj.optString("apkurl", "");
        }

        obj = JsonUtils.getObject(json, "appids");
        if (obj != null) {
            APP_ID_CONF.parse(obj);
        }

        videocachechannels = JsonUtils.getString(json, "videoCacheChannels", "");

        IS_PERMISSION_SHOW = JsonUtils.getInt(json, "show_permission", 0) == 1 ? true : false;
        IS_OPEN_SETTINGS = JsonUtils.getInt(json, "open_settings", 1) == 1 ? true : false;
        PLAYER_TYPE = JsonUtils.getInt(json, "playertype", PLAYER_ALI);
        // 使用离线缓存
        USE_VIDEO_CACHE = JsonUtils.getInt(json, "usevideocache", 0) == 1 ? true : false;

        //视频广告
        obj = JsonUtils.getObject( json, "videoad");
        if(obj!=null) {
            VIDEO_AD_CONF.parse(obj);
        }

        //启动页广告
        obj = JsonUtils.getObject( json, "splash");
        if(obj!=null) {
            SPLASH_AD_CONF.parse(obj);
        }

        //视频播放页面
        obj = JsonUtils.getObject(json, "videoplay");
        if(obj!=null) {
            VIDEO_PLAY_CONF.parse(obj);
        }
        //开屏视频广告
        String juSon = JsonUtils.getString(json, "vsp", "");
        if(!TextUtils.isEmpty(juSon)) {
            VSPLASH_AD_CONF_NEW = GsonHolder.getInstance().fromJson(juSon,AdVSplashBean.class);
        }
    }

    public static String getVideoCacheChannels() {
        return videocachechannels;
    }

    /**
     * True only when none of the five channel checks match and AD_ENABLE is set. For example, a
     * partner channel gets false whatever the config says.
     */
    public static boolean shouldShowAd() {
        return !ChannelHelper.isPartnerChannel() && !AppInfo.isHotChannel() && !AppInfo.isPreinstallChannel() && !AppInfo.isOemChannel() && !AppInfo.isTvChannel() && AD_ENABLE;
    }


}
