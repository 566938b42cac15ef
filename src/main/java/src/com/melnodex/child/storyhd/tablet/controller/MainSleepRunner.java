/*
 * Message-manager runner that, when called, tells the tablet main activity to show its sleep
 * countdown.
 */
package com.melnodex.child.storyhd.tablet.controller;

import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.video.messagemgr.MessageManager;

class MainSleepRunner extends MessageManager.Runner {
    @Override
    public void call() {
        TabletMainActivity.showSleepCountDown(true);
    }
}
