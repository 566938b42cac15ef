/*
 * Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.TTImage (not served).
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/**
 * Holds one picture URL; it is valid when non-empty.
 */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
