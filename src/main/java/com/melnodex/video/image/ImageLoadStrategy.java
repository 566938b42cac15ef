/*
 * Declares the image-loading operations that GlideImageLoader, UniversalImageLoader and
 * ImageLoaderProxy implement, along with shared defaults that are implicitly public static final.
 */
package com.melnodex.video.image;

import android.content.Context;
import android.widget.ImageView;

import com.melnodex.child.storyhd.R;

/**
 * 策略加载图片
 */
public interface ImageLoadStrategy {
    int DEFAULT_RES = R.drawable.default_story;
    /**
     * Both loaders treat resource ids of 0 or below as none, so RES_NULL turns off a placeholder
     * or error image.
     */
    int RES_NULL = 0;

    boolean DEFAULT_SKIP_MEMORY = false;
    /**
     * The Glide path scales this by display density as dp; the Universal Image Loader path passes
     * it unscaled to RoundedBitmapDisplayer.
     */
    int DEFAUT_CORNER = 2;

    /**
     * 展示图片
     */
    void display(ImageView view, String url);

    /**
     * 展示图片
     */
    void displayWithOptions(ImageView view, String url, ImageOptions options);

    /**
     * 展示图片
     */
    void displayWithListener(ImageView view, String url, ImageOptions options, ImageLoadListener listener);

    /**
     * 展示本地文件图片
     */
    void displayFile(ImageView view, String path,ImageOptions options);

    /**
     * 预加载图片
     */
    void preload(Context context, String url, ImageLoadListener listener);

}
