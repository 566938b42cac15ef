/*
 * Stand-in for the GDT SDK's com.qq.e.comm.managers.GDTAdSdk (not served): keeps the app id; there
 * is no SDK to start.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
