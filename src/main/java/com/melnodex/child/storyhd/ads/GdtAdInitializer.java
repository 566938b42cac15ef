/*
 * Starts the GDT ads SDK once per process with the app id from AppConfig. An empty id leaves the
 * flag unset, so a later call tries again.
 */
package com.melnodex.child.storyhd.ads;

import android.text.TextUtils;

import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.qq.e.comm.managers.GDTAdSdk;

public class GdtAdInitializer {
    private static boolean isInitializedGdt;
    public static void initGdtSdk() {
        if (isInitializedGdt){
            return;
        }
        String id = AppConfig.APP_ID_CONF.getGdtAppId();
        if (!TextUtils.isEmpty(id)) {
            isInitializedGdt = true;
            GDTAdSdk.init(App.getContext(), id);
        }
    }

}
