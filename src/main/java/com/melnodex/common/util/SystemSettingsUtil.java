package com.melnodex.common.util;

import android.content.Intent;
import android.provider.Settings;

import com.melnodex.child.storyhd.App;

/**
 * Opens pages of the system settings app.
 */
public class SystemSettingsUtil {

    public static void openDeveloperOptions() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.getContext().startActivity(intent);
        } catch (Exception e) {
            // No developer options page on this device.
        }
    }
}
