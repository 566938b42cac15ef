/*
 * Wraps a TTFeedAd, using a TTL of 30 for the base time-based expiry, with empty show and click
 * hooks and no logo URL.
 */
package com.melnodex.video.ad2;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

public class TTAdItem extends  AdItem {
    private static final int DEFAULT_TTL = 30;
    private TTFeedAd feedAd;

    public TTAdItem(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    protected void onShow(View view) {
    }

    @Override
    protected void onClick(View view) {
    }

    /**
     * Only the first image is used, and only if it is valid. Otherwise this returns null, and
     * AdLoader.isUsable then needs a non-empty icon URL to keep the item.
     */
    @Override
    public String getImageUrl() {
        if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            TTImage image = feedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        TTImage image = feedAd.getIcon();
        if (image != null && image.isValid()) {
            return image.getImageUrl();
        }
        return null;
    }

    @Override
    public boolean isAppAd() {
        // Interaction type 4 is what marks an app ad here, feeding the allowAppAds filter.
        return feedAd.getInteractionType() == 4;
    }

    @Override
    public String getSourceName() {
        return "tt";
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    protected int getTtl() {
        return DEFAULT_TTL;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }
}
