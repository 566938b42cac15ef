/*
 * Converts dp to pixels by display density, rounded or unrounded, and reads screen width in
 * pixels.
 */
package com.melnodex.video.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion and screen size.
 */
public class DisplayUtil {

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the given context's display metrics rather than the system's.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static float dpToPxF(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
