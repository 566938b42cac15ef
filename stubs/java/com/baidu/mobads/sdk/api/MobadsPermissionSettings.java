/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.MobadsPermissionSettings (not served):
 * the switches have nothing to govern, so they are taken and dropped.
 */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }
}
