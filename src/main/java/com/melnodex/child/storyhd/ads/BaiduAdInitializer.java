/*
 * Starts the Baidu ads SDK with the app context and sets its permission switches. App-list access
 * is always off, while device ID, location and storage are turned on only when
 * AppConfig.IS_OPEN_SETTINGS is true.
 */
package com.melnodex.child.storyhd.ads;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.favorite.AppConfig;

public class BaiduAdInitializer {
    public static void initBaiduSdk() {
        new BDAdConfig.Builder()
                .setAppName("多多动画屋")
                .build(App.getContext())
                .init();



        MobadsPermissionSettings.setPermissionAppList(false);

        if (!AppConfig.IS_OPEN_SETTINGS) {
            return;
        }
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }
}
