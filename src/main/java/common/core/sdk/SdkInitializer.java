package common.core.sdk;

import android.content.Context;

import com.melnodex.child.storyhd.ads.GdtAdInitializer;
import com.melnodex.child.storyhd.ads.TouTiaoAdInitializer;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.security.FirstRunRecord;
import com.melnodex.video.AppInfo;

/**
 * Sets up the app-wide parts the splash screen needs before the main screen: app and device info,
 * the first-run time the trial counts from, the server config, analytics and the ad SDKs.
 */
public class SdkInitializer {
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        AppInfo.initAnalytics(app);
        AppInfo.initApp(app);
        FirstRunRecord.record();
        AppConfig.getInstance().loadConfig();
        AppInfo.initAdSdk();
        UmengHelper.initUmeng();
        GdtAdInitializer.initGdtSdk();
        TouTiaoAdInitializer.init(app);
    }
}
