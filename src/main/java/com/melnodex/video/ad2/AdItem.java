/*
 * Common base for one third-party ad. Subclasses expose its image and icon URLs, title and app
 * type, and react to show and click. The base records a creation TimeWindow, plus priority, label
 * and slot index, which LoadListener fills from slot fields. AdLoader decides expiry and usability
 * from these values.
 */
package com.melnodex.video.ad2;

import android.view.View;

import com.melnodex.core.time.TimeWindow;

/**
 * 广告Item抽象
 */
public abstract class AdItem {

    private static final String EVENT_SHOW = "show";
    private static final String EVENT_CLICK = "click";
    private int priority;
    private String label;
    private int slotIndex;
    private TimeWindow createdAt = null;

    public AdItem() {
        createdAt = new TimeWindow();
    }

    /**
     * A non-positive TTL never expires, and a missing creation time counts as expired. Otherwise
     * the item expires when a fresh TimeWindow, passed through within(60, ttl), is after
     * createdAt.
     */
    public boolean isExpired() {
        if (getTtl() <= 0) {
            return false;
        }
        if (createdAt == null) {
            return true;
        }
        return new TimeWindow().within(60, getTtl()).after(createdAt);
    }

    protected abstract void onShow(View view);

    protected abstract void onClick(View view);

    /**
     * The int argument is ignored; only onShow runs.
     */
    public final void reportShow(View view, int l) {
        onShow(view);
    }

    public final void reportClick(View view, int i) {
        onClick(view);
    }


    abstract public String getImageUrl();

    abstract public String getIconUrl();

    abstract public boolean isAppAd();

    public String getDesc() {
        return "";
    }

    abstract public String getSourceName();

    abstract public String getTitle();

    /**
     * 第三方广告源的logoUrl
     */
    abstract public String getLogoUrl();

    protected int getTtl() {
        return 0;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }
}
