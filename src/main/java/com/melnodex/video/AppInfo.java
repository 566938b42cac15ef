/*
 * Holds process-wide app state in static fields: the application Context, screen size and density,
 * device id, package version, install source and ad channel. initApp fills the package and device
 * fields once, guarded by initialized, while initAnalytics sets up the log files and reads the
 * channel and Umeng key. The screen methods fill WIDTH/HEIGHT and FULL_WIDTH/FULL_HEIGHT from an
 * Activity, normalised to portrait order. The channel comes from getChannel, which caches it in
 * umengChannelCache, and the channel checks compare against that value or against UMENG_CHANNEL.
 * The remaining checks read flags straight from AppConfig.
 */
package com.melnodex.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.video.config.ImageUtils;
import com.melnodex.video.storage.StorageManager;
import com.meituan.android.walle.WalleChannelReader;

public class AppInfo {
    private static final String TAG = "AppContext";
    private final static String ID_SUFFIX = ".id";

    /**
     * Replaced on every initApp call, including calls after the first success; getString returns
     * an empty string while it is still null.
     */
    public static Context CONTEXT;
    public static String CLIENT_NET_IP;
    /**
     * Window size from initScreenSize, swapped there so that WIDTH holds the shorter side.
     */
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Real display size from checkScreenSize, normalised the same way, or copied from WIDTH and
     * HEIGHT when the real size can't be read.
     */
    public static int FULL_WIDTH;
    public static int FULL_HEIGHT;

    public static float DENSITY = 0;
    public static int DENSITY_DPI = 0;

    public static String ANDROID_ID = null;
    public static String MAC_ADDR = null;
    public static String PACKAGE_NAME = null;
    public static String VERSION_CODE = null;
    public static int VERSION = 0;

    public static String SYSTEM_NAME = "unknown";

    public static String INSTALL_SOURCE = null;
    public static String VERSION_NAME = null;
    public static boolean IS_DEBUG = false;
    public static boolean BUILD_IN = false;

    public static boolean TEST_AD = false;  // 测试广告

    /**
     * Set only after initApp gets through every step, so a failed attempt or one without an SD
     * card is retried on the next call.
     */
    private static boolean initialized;
    private static boolean adInitialized;

    public static boolean isTablet;

    public static String getString(int id) {
        return  CONTEXT != null ? AppInfo.CONTEXT.getString(id) : "";
    }

    /**
     * Sets up the debug and trace logs, then reads the channel and the Umeng key. initApp builds
     * INSTALL_SOURCE from UMENG_CHANNEL, so if this runs after initApp that value keeps the
     * default "melnodex".
     */
    public static void initAnalytics(Context context) {
        Logger.initDebugLog(false,
                CacheKeys.buildPath(StorageManager.getOrCreateDir(StorageManager.DIR_LOG), "debug.log"));
        Logger.initTraceLog(false,
                CacheKeys.buildPath(StorageManager.getOrCreateDir(StorageManager.DIR_LOG), "trace.log"));
        Logger.getInstance().setLevel(2);

        // Read the channel and the Umeng app key from the manifest meta-data.
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && (appInfo.metaData != null)) {
                // Umeng 统计
                UMENG_CHANNEL = getChannel();
                Object objKey = appInfo.metaData.get("UMENG_APPKEY");
                UMENG_KEY = (objKey == null) ? "" : objKey.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

    }

    public static boolean initApp(Context context) {
        ImageUtils.init(context);
        CONTEXT = context;
        // ImageUtils.init, CONTEXT and isTablet are refreshed before the initialized check, so
        // they update even when the rest of initApp is skipped.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (initialized)
            return true;

        try {
            PACKAGE_NAME = context.getPackageName();
            // Without a ready SD card, initialisation stops here and initialized stays false.
            if (!StorageManager.isSdcardReady())
                return false;

            try {
                // A failure here is swallowed and leaves ANDROID_ID null, and the rest of initApp
                // still runs.
                ANDROID_ID = Settings.System.getString(context.getContentResolver(), "android_id");
            } catch (Exception ignored) {
            }

            PackageManager manager = context.getPackageManager();
            PackageInfo pkgInfo = manager.getPackageInfo(PACKAGE_NAME, 0);
            // VERSION_CODE receives the version name string, and VERSION receives the numeric
            // version code.
            VERSION_CODE = pkgInfo.versionName;
            VERSION = pkgInfo.versionCode;
            // For example, versionName "3.2.0" gives "ErgeHD_3.2.0", and with the default channel
            // INSTALL_SOURCE is "ErgeHD_3.2.0_melnodex".
            VERSION_NAME = "ErgeHD_" + VERSION_CODE;
            INSTALL_SOURCE = VERSION_NAME + "_" + UMENG_CHANNEL;

            IS_DEBUG = false;
            // Marks the app as built in when it is a system app or an updated system app; nothing
            // here sets BUILD_IN back to false.
            if (((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    || ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                BUILD_IN = true;
            }

            detectSystemName();
        } catch (Exception e) {
            return false;
        }
        initialized = true;
        return true;
    }

    public static void initScreenSize(Activity activity) {
        try {
            // Measures only while any of the four values is still zero, so later calls keep the
            // first reading.
            if (WIDTH == 0
                    || HEIGHT == 0
                    || DENSITY == 0
                    || DENSITY_DPI == 0) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                WIDTH = dm.widthPixels;
                HEIGHT = dm.heightPixels;
                // Swap so WIDTH is the shorter side: a 1920x1080 landscape reading becomes WIDTH
                // 1080 and HEIGHT 1920.
                if (WIDTH > HEIGHT) {
                    int t = HEIGHT;
                    HEIGHT = WIDTH;
                    WIDTH = t;
                }
                DENSITY = dm.density;
                DENSITY_DPI = dm.densityDpi;
            }
        } catch (Exception e) {
            // On failure the fields keep whatever they already held, which may be zero.
            System.out.println(e);
        }
    }


    public static boolean isFullScreen(Activity act) {
        // FULL_WIDTH and FULL_HEIGHT are passed before checkScreenSize refreshes them, so this
        // returns true only when the real display size matches the previously recorded one.
        return checkScreenSize(act, FULL_WIDTH, FULL_HEIGHT);
    }

    /**
     * Refreshes FULL_WIDTH and FULL_HEIGHT from the real display size.
     */
    public static void updateScreenSize(Activity act) {
        checkScreenSize(act, FULL_WIDTH, FULL_HEIGHT);
    }

    public static boolean checkScreenSize(Activity activity, int w, int h) {
        // The window manager comes from App.getContext(); the activity is used only by the
        // fallback path.
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        // Real display size via reflection; falls back to the window size
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(disp, dm);
            FULL_WIDTH = dm.widthPixels;
            FULL_HEIGHT = dm.heightPixels;
            if (FULL_WIDTH > FULL_HEIGHT) {
                // Transfer a wide screen to normal screen
                int t = FULL_HEIGHT;
                FULL_HEIGHT = FULL_WIDTH;
                FULL_WIDTH = t;
            }


        } catch (Exception e) {
            e.printStackTrace();
            // initScreenSize measures only if its fields are still zero, so this fallback may copy
            // an earlier reading.
            initScreenSize(activity);
            FULL_WIDTH = WIDTH;
            FULL_HEIGHT = HEIGHT;
        }

        // The caller's values are compared with the freshly stored, portrait-ordered ones; for
        // example, w=1080 and h=2340 match a 2340x1080 real display after the swap above.
        if (w == FULL_WIDTH && h == FULL_HEIGHT) {
            return true;
        }
        return false;
    }

    /**
     * Sets SYSTEM_NAME to "miui" when PackageManager knows a package with exactly that name, and
     * to an empty string when it does not; "unknown" remains only if the lookup returns null.
     */
    private static void detectSystemName() {
        PackageManager pm = AppInfo.CONTEXT.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo("miui", PackageManager.GET_UNINSTALLED_PACKAGES);
            // miui 应用存在
            if (pi != null) {
                SYSTEM_NAME = "miui";
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            SYSTEM_NAME = "";
        }
    }

    public static void initAdSdk() {
        // adInitialized is set before ImageUtils.init, so any later call returns early even if
        // that init throws.
        if (adInitialized){
            return;
        }

        adInitialized = true;
        // 外链广告sdk
        ImageUtils.init(App.getContext());
    }

    /**
     * Resolves the channel once and caches it, first from the channel Walle reads out of the APK
     * and then from the UMENG_CHANNEL manifest meta-data; an empty result isn't cached, so the
     * next call tries again.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(umengChannelCache)) {
            umengChannelCache = WalleChannelReader.getChannel(App.getContext(), "");
            if (TextUtils.isEmpty(umengChannelCache)) {
                try {
                    ApplicationInfo appInfo = App
                            .getContext()
                            .getPackageManager()
                            .getApplicationInfo(App.getContext().getPackageName(),
                                    PackageManager.GET_META_DATA);
                    if (appInfo != null && (appInfo.metaData != null)) {
                        umengChannelCache = appInfo.metaData.get("UMENG_CHANNEL").toString();
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }

        return umengChannelCache;
    }

    private static String umengChannelCache;

    /**
     * "hot" passes regardless of configuration. Any other channel must be non-empty and appear as
     * a substring of the configured list; for example, list "hw,tcl" with channel "tcl" returns
     * true.
     */
    public static boolean isChannelEnabled() {
        String channels = AppConfig.getVideoCacheChannels();
        String cur_channel = getChannel();

        if (TextUtils.equals(cur_channel, "hot")) {
            return true;
        }

        if (TextUtils.isEmpty(channels)) {
            return false;
        }

        if (TextUtils.isEmpty(cur_channel)) {
            return false;
        }

        if (!channels.contains(cur_channel))
            return false;

        return true;
    }


    /**
     * Unlike the checks below, this resolves the channel through getChannel instead of reading
     * UMENG_CHANNEL.
     */
    public static  boolean isHotChannel(){
        return TextUtils.equals("hot",getChannel());
    }

    /**
     * Each of these compares UMENG_CHANNEL, which holds "melnodex" until initAnalytics replaces it
     * with getChannel's result.
     */
    public static boolean isBbgChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "bbg");
    }

    public static boolean isJyzChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "jyz");
    }

    public static boolean isTclChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "tcl");
    }

    public static boolean isHwChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "hw");
    }

    public static boolean isOemChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "oem");
    }

    public static boolean isTvChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "tv");
    }

    public static boolean isPreinstallChannel() {
        return TextUtils.equals(UMENG_CHANNEL, "preinstall");
    }

    public static boolean isSpecialPlayer() {
        return AppConfig.PLAYER_TYPE == 2;
    }

    public static boolean isVideoPlayEnabled() {
        return AppConfig.VIDEO_PLAY_CONF.getEnable() == 1;
    }

    public static boolean isVideoCacheEnabled() {
        return AppConfig.USE_VIDEO_CACHE;
    }

    public static String UMENG_CHANNEL = "melnodex";
    public static String UMENG_KEY = "";
}
