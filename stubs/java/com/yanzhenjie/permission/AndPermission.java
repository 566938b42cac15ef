/*
 * Stand-in for AndPermission (com.yanzhenjie:permission, not served): entry point of the runtime
 * permission request chain.
 */
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.RuntimeOption;

public final class AndPermission {
    private final Activity activity;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(activity);
    }
}
