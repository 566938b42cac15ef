/*
 * Holds the drawable resource ids for a tab's selected and unselected icons, plus an optional
 * label, and loads the drawables for the navigator on request.
 */
package com.melnodex.child.storyhd.tablet.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class TabItem {

    private int iconRes;
    private int inactiveIconRes;
    private String label;

    public TabItem() {

    }

    /**
     * Takes the inactive resource first, unlike the three-argument constructor.
     */
    public TabItem(int inactiveIconRes, int iconRes) {
        this.iconRes = iconRes;
        this.inactiveIconRes = inactiveIconRes;
    }

    public TabItem(int iconRes, int inactiveIconRes, String label) {
        this.iconRes = iconRes;
        this.inactiveIconRes = inactiveIconRes;
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getInactiveIconRes() {
        return inactiveIconRes;
    }

    public void setInactiveIconRes(int inactiveIconRes) {
        this.inactiveIconRes = inactiveIconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns a newly loaded Drawable through ContextCompat on each call. addTab calls it once per
     * tab.
     */
    Drawable loadIcon(Context context) {
        return ContextCompat.getDrawable(context, iconRes);
    }

    Drawable loadInactiveIcon(Context context) {
        return ContextCompat.getDrawable(context, inactiveIconRes);
    }
}
