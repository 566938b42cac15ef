/*
 * Handles app exit for one partner channel, which is detected by comparing AppInfo.UMENG_CHANNEL
 * with a fixed string.
 */
package com.melnodex.video.config;

import android.app.Activity;
import android.text.TextUtils;

import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.TabletPlayController;
import com.melnodex.video.AppInfo;
import com.melnodex.video.control.ControllerFactory;

public class ChannelHelper {

    public static boolean isPartnerChannel() {
        return TextUtils.equals("hisense", AppInfo.UMENG_CHANNEL);
    }

    /**
     * For that channel, disconnects the tablet controller and resets the main activity's play
     * controller when both exist. It then returns true so the caller treats the exit as handled;
     * other channels get false and nothing happens.
     */
    public static boolean handlePartnerExit(Activity context) {
        if (isPartnerChannel()) {
            ControllerFactory.getTabletController(context).disconnectWithExit();
            if (TabletMainActivity.mInstance != null) {
                TabletPlayController tabletPlayController = TabletMainActivity.mInstance.getPlayController();
                if (tabletPlayController != null) {
                    tabletPlayController.resetInfo();
                }
            }

            return true;
        }
        return false;
    }
}
