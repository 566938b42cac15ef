/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.MobadsPermissionSettings (not served):
 * keeps the switches.
 */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean appList;
    private static boolean readDeviceId;
    private static boolean location;
    private static boolean storage;

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceId = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }
}
