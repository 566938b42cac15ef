package common.core.sdk;

import android.content.Context;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.AppInfo;

/**
 * Sets up the app-wide parts the splash screen needs before the main screen: app and device info,
 * and analytics (with the ad SDK it brings).
 */
public class SdkInitializer {
    public static void init(Context context) {
        AppInfo.initApp(context.getApplicationContext());
        UmengHelper.initUmeng();
    }
}
