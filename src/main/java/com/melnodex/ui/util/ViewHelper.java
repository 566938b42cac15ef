/*
 * Static calls straight through to the view's own scale and alpha setters; a null view throws
 * NullPointerException.
 */
package com.melnodex.ui.util;

import android.view.View;

/**
 * Scale and alpha setters for a view.
 */
public class ViewHelper {

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
