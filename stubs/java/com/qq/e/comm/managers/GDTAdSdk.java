/*
 * Stand-in for the GDT SDK's com.qq.e.comm.managers.GDTAdSdk (not served): there is no SDK to
 * start.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String id) {
    }
}
