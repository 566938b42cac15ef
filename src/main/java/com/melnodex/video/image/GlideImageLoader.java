/*
 * Loads images into ImageViews and preloads bitmaps through Glide, turning the shared ImageOptions
 * into Glide RequestOptions. The URL display methods funnel into displayWithRequestListener. It
 * skips null views, empty paths, and contexts whose Activity is finishing or destroyed, and only
 * then starts a Glide request; displayFile makes the same checks but loads a File. When no options
 * are given, defaultOptions supplies the default drawable as placeholder and error image, plus a 2
 * dp rounded, center-cropped transform. The static helpers build RequestOptions that callers can
 * pass to displayWithRequest directly.
 */
package com.melnodex.video.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melnodex.base.log.Logger;

import java.io.File;

/**
 * 基于Glide的图片加载类
 */
public class GlideImageLoader implements ImageLoadStrategy {
    private static final String TAG = "GlideUtils";

    @Override
    public void display(ImageView view, String url) {
        // Uses defaultOptions, so the default drawable shows while loading and on failure, with 2
        // dp corners.
        displayWithRequest(view, url, defaultOptions());
    }

    @Override
    public void displayWithOptions(ImageView view, String url, ImageOptions options) {
        displayWithRequest(view, url, toRequestOptions(options));
    }

    @Override
    public void displayFile(ImageView imageView, String path, ImageOptions options) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }

        // Glide.with throws for a destroyed Activity, so the context is checked before any request
        // is built.
        if (!isContextValid(imageView.getContext())) {
            return;
        }

        RequestOptions requestOptions = toRequestOptions(options);
        try {
            // Loads the File as a drawable, with no asBitmap and no listener; null options still
            // resolve to defaultOptions through toRequestOptions.
            Glide.with(imageView.getContext())
                    .load(new File(path))
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "loadImageF e: " + e);
        }
    }

    @Override
    public void displayWithListener(ImageView view, String url, ImageOptions options, ImageLoadListener listener) {
        displayWithRequestListener(view, url, toRequestOptions(options), listener);
    }

    @Override
    public void preload(Context context, String url, ImageLoadListener listener) {
        // Returns without calling the listener, so a preload from a dead context reports neither
        // success nor failure.
        if (!isContextValid(context)) {
            return;
        }

        // DiskCacheStrategy.DATA keeps the fetched source data on disk. preload() has no view
        // target, so the listener is the only way to receive the bitmap.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .listener(new GlideImageListener(this, listener, url))
                .preload();
    }

    // ------------------------------------ Private ------------------------------------

    private RequestOptions toRequestOptions(ImageOptions options) {
        // Null falls back to the full defaults, but a built ImageOptions starts bare: with the
        // Builder's -1 for placeholderRes and errorRes neither image is set, so no default
        // drawable appears.
        if (options == null) {
            return defaultOptions();
        }

        RequestOptions requestOptions = new RequestOptions();
        if (options.getPlaceholderRes() > 0) {
            requestOptions.placeholder(options.getPlaceholderRes());
        }
        if (options.getErrorRes() > 0) {
            requestOptions.error(options.getErrorRes());
        }
        // fadeIn is mapped onto Glide's memory cache: true skips it, false keeps it.
        if (options.isFadeIn()) {
            requestOptions.skipMemoryCache(true);
        } else {
            requestOptions.skipMemoryCache(false);
        }
        // RoundedCornersTransform extends CenterCrop, so any positive radius also center-crops to
        // the target size; a radius of 0 leaves the image untransformed.
        if (options.getCornerRadius() > 0) {
            requestOptions.transform(new RoundedCornersTransform(options.getCornerRadius()));
        }
        // 尚未处理的选项: ignoreSize, diskCacheStrategy, priority
        return requestOptions;
    }

    public void displayWithRequest(ImageView view, String url, RequestOptions o) {
        // A null listener still gets a GlideViewImageListener attached, which then forwards
        // nothing.
        displayWithRequestListener(view, url, o, null);
    }

    public void displayWithRequestListener(ImageView imageView, String path, RequestOptions options, ImageLoadListener listener) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }

        if (!isContextValid(imageView.getContext())) {
            return;
        }

        try {
            if (listener != null) {
                // Logged only when a caller listens, pairing with the onResourceReady log in
                // GlideViewImageListener.
                Logger.log(TAG, "加载图片以前：" + path);
            }
            // asBitmap lets the listener receive a Bitmap; because that listener returns false,
            // Glide still sets the bitmap or error drawable on the view itself.
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(path)
                    .apply(options == null ? defaultOptions() : options)
                    .listener(new GlideViewImageListener(this, listener, path, imageView))
                    .into(imageView);
        } catch (Exception e) {
            // Exceptions thrown while the request is set up are logged and swallowed, so no
            // failure callback reaches the listener for them.
            e.printStackTrace();
            Logger.log(TAG, "loadImageF e: " + e);
        }
    }

    public boolean isContextValid(Context context) {
        // True for any non-null context that is not an Activity, such as an application context;
        // an Activity passes only while it is neither finishing nor destroyed.
        return context != null && (!(context instanceof Activity) || !isActivityDestroyed((Activity) context));
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null Activity counts as destroyed. isDestroyed exists only from API 17
        // (JELLY_BEAN_MR1), so older devices rely on isFinishing alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    // ------------------------------------ 静态方法 ------------------------------------

    /**
     * 占位图
     * 
     * @return 选项
     */
    public static RequestOptions placeholderOptions(@DrawableRes int res) {
        // Uses one drawable for both placeholder and error, with no transform and Glide's default
        // memory caching.
        return new RequestOptions().placeholder(res).error(res);
    }

    /**
     * 圆角选项
     * 
     * @param res：占位图和错误图
     */
    public static RequestOptions roundedOptions(int res) {
        // DEFAUT_CORNER is 2 dp, which RoundedCornersTransform scales by screen density, e.g. 6 px
        // at density 3.
        return createOptions(res, res, DEFAUT_CORNER, DEFAULT_SKIP_MEMORY);
    }

    /**
     * 设置占位图、错误图和圆角度数
     * 
     * @param res：占位图和错误图
     * @param roundDp：圆角dp
     */
    public static RequestOptions sizedOptions(int res, int roundDp) {
        return createOptions(res, res, roundDp, DEFAULT_SKIP_MEMORY);
    }

    /**
     * 设置具体样式选项
     * 
     * @param placeholder：占位图
     * @param error：错误图
     * @param roundDp：圆角dp
     * @param skipMemory：是否不存内存
     */
    public static RequestOptions buildOptions(@DrawableRes int placeholder, @DrawableRes int error, int roundDp, boolean skipMemory) {
        return createOptions(placeholder, error, roundDp, skipMemory);
    }

    /**
     * 默认的请求选项
     */
    public static RequestOptions defaultOptions() {
        return createOptions(DEFAULT_RES, DEFAULT_RES, DEFAUT_CORNER, DEFAULT_SKIP_MEMORY);
    }

    /**
     * 创建具体选项
     * 
     * @param placeholder
     *            ：占位图
     * @param error
     *            :错误图
     * @param roundDp
     *            :圆角dp
     * @param skipMemory
     *            ：是否不存内存
     */
    private static RequestOptions createOptions(@DrawableRes int placeholder, @DrawableRes int error, int roundDp, boolean skipMemory) {
        // Values of 0 or below are ignored: RES_NULL (0) leaves out that image, and a roundDp of 0
        // skips both the crop and the rounding.
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemory);
        if (placeholder > 0)
            options.placeholder(placeholder);
        if (error > 0)
            options.error(error);
        if (roundDp > 0) {
            options.transform(new RoundedCornersTransform(roundDp));
        }
        return options;
    }
}
