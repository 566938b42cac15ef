/*
 * Provides one shared ImageLoadStrategy that forwards every call to a replaceable delegate, plus
 * static helpers that build ImageOptions with a placeholder and a corner radius. The singleton is
 * created when the class initializes. Its constructor picks the Glide loader because type starts
 * as TYPE_GLIDE. setDelegate swaps the delegate for all later calls made through the singleton.
 */
package com.melnodex.video.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderProxy implements ImageLoadStrategy {
    private static final ImageLoaderProxy instance = new ImageLoaderProxy();

    private static final int TYPE_UNIVERSAL = 1;
    private static final int TYPE_GLIDE = 2;
    /**
     * Field initializers run before the constructor body, so this value is already set when the
     * constructor reads it.
     */
    private int type = TYPE_GLIDE;

    public static ImageLoaderProxy getInstance() {
        return instance;
    }

    private ImageLoaderProxy() {
        if (type == TYPE_UNIVERSAL) {
            delegate = new UniversalImageLoader();
        } else {
            delegate = new GlideImageLoader();
        }
    }

    private ImageLoadStrategy delegate;

    public void setDelegate(ImageLoadStrategy strategy) {
        // A null strategy is ignored, so the delegate set by the constructor is never replaced
        // with null.
        if (strategy != null) {
            delegate = strategy;
        }
    }

    @Override
    public void display(ImageView view, String url) {
        delegate.display(view, url);
    }

    @Override
    public void displayWithOptions(ImageView view, String url, ImageOptions options) {
        delegate.displayWithOptions(view, url, options);
    }

    @Override
    public void displayFile(ImageView view, String path, ImageOptions options) {
        delegate.displayFile(view, path, options);
    }

    @Override
    public void displayWithListener(ImageView view, String url, ImageOptions options, ImageLoadListener listener) {
        delegate.displayWithListener(view, url, options, listener);
    }

    @Override
    public void preload(Context context, String url, ImageLoadListener listener) {
        delegate.preload(context, url, listener);
    }

    // ------------------------------------ 静态方法 ------------------------------------

    public static ImageOptions optionsWithPlaceholder(int res) {
        // For example, optionsWithPlaceholder(res) gives res as the placeholder with a corner
        // radius of 2.
        return optionsWithPlaceholderAndCorner(res, DEFAUT_CORNER);
    }

    /**
     * 使用选项占位和圆角度数
     * 
     * @param res
     *            ：占位图
     * @param cornerDp
     *            :圆角度数
     * @return 选项对象
     */
    public static ImageOptions optionsWithPlaceholderAndCorner(int res, int cornerDp) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        // A res of 0 or less keeps the Builder's -1, while the corner radius is always set, even
        // when it is 0.
        if (res > 0) {
            builder.placeholder(res);
        }
        builder.cornerRadius(cornerDp);
        return builder.build();
    }
}
