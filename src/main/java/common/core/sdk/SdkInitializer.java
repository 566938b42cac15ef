package common.core.sdk;

import android.app.Activity;
import android.content.Context;

import com.melnodex.child.storyhd.ads.GdtAdInitializer;
import com.melnodex.child.storyhd.ads.TouTiaoAdInitializer;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.security.FirstRunRecord;
import com.melnodex.video.AppInfo;

/**
 * Sets up the app-wide parts the splash screen needs before the main screen: app and device info,
 * the screen size, the first-run time the trial counts from, the server config, analytics and the
 * ad SDKs.
 */
public class SdkInitializer {
    public static void init(Activity activity) {
        Context app = activity.getApplicationContext();
        AppInfo.initAnalytics(app);
        AppInfo.initApp(app);
        AppInfo.initScreenSize(activity);
        FirstRunRecord.record();
        AppConfig.getInstance().loadConfig();
        AppInfo.initAdSdk();
        UmengHelper.initUmeng();
        GdtAdInitializer.initGdtSdk();
        TouTiaoAdInitializer.init(app);
    }
}
