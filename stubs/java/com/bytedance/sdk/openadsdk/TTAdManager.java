/*
 * Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.TTAdManager (not served).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
