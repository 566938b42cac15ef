/*
 * Holds the host view group, the optional logo image view and the background index that renderers
 * read when they add ad views and pick a background.
 */
package com.melnodex.video.ui.ad.feed;

import android.view.ViewGroup;
import android.widget.ImageView;

public class AdContainer {
    ViewGroup container;
    ImageView logo;
    int bgIndex;

    public AdContainer(ViewGroup container, ImageView logo, int bgIndex) {
        this.container = container;
        this.logo = logo;
        this.bgIndex = bgIndex;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ImageView getLogo() {
        return logo;
    }

    public int getBgIndex() {
        return bgIndex;
    }
}
