package com.melnodex.video.config;

import android.content.Context;
import android.widget.ImageView;

import com.melnodex.video.image.UniversalImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Static image calls over UniversalImageLoader, which init sets up.
 */
public class ImageUtils {

    public static void init(Context context) {
        UniversalImageLoader.init(context);
    }

    /**
     * defaultId is shown for an empty url.
     */
    public static void displayImage(String url, ImageView view, DisplayImageOptions options, int defaultId) {
        UniversalImageLoader.displayImage2(url, view, options, defaultId);
    }
}
