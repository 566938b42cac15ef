/*
 * When run, re-reads connectivity into NetworkStateUtil's static connected and wifi flags, reading
 * the previous values before the refresh.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.content.Context;

/**
 * 刷新缓存的网络状态。
 */
class NetworkCheckTask implements Runnable {

    final NetworkStateUtil networkStateUtil;
    final Context context;

    NetworkCheckTask(NetworkStateUtil networkStateUtil, Context context) {
        this.networkStateUtil = networkStateUtil;
        this.context = context;
    }

    @Override
    public void run() {

        boolean lastconnected = NetworkStateUtil.connected;
        boolean lastWifi = NetworkStateUtil.wifi;

        NetworkStateUtil.refreshNetworkState(context);

        if (lastconnected == NetworkStateUtil.connected) {
            boolean currentWifi = NetworkStateUtil.wifi;
        }
    }
}
