/*
 * Implements ImageLoadStrategy on Universal Image Loader and also offers static helpers for direct
 * use. init must run first: it configures the global ImageLoader and builds defaultDisplayOptions,
 * which the display paths fall back to when no options are given. Every display call goes through
 * displayImageWithListener. It shows the default drawable for an empty or literal "null" URI, and
 * it uses the view's tag to skip reloading the URI already set on that view. toDisplayOptions maps
 * ImageOptions onto DisplayImageOptions, and cachedOptions keeps one options object per drawable
 * id.
 */
package com.melnodex.video.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.melnodex.common.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoader implements ImageLoadStrategy {
    /**
     * Null until init runs; shared by every instance and by the static helpers.
     */
    private static DisplayImageOptions defaultDisplayOptions;

    private static final int THREAD_COUNT = 3;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of memory cache.
     */
    private static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Keyed by drawable id, filled lazily by cachedOptions, and never cleared.
     */
    private static SparseArray<DisplayImageOptions> optionsCache = new SparseArray<DisplayImageOptions>();

    public static void init(Context context) {
        // Sets three loader threads at priority NORM_PRIORITY - 2 = 3. LIFO loads the most
        // recently queued image first, and disk cache files are named by the MD5 of the URI.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(THREAD_COUNT)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(MEMORY_CACHE_SIZE).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(configuration);

        // Shows the default drawable while loading and for an empty URI, rounds corners by 6 px,
        // and caches both in memory and on disk.
        defaultDisplayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(DEFAULT_RES)
                .showImageOnLoading(DEFAULT_RES).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .cacheOnDisk(true).build();
    }

    public static void loadImage2(String uri,
                                  DisplayImageOptions options,
                                  ImageLoadingListener listener) {
        // Empty URIs are skipped, so the listener is never called for them.
        if (!StringUtils.isEmpty(uri)) {
            ImageLoader.getInstance().loadImage(uri, options, listener);
        }
    }

    @Override
    public void display(ImageView view, String url) {
        displayImage2(url, view, defaultDisplayOptions, DEFAULT_RES);
    }

    @Override
    public void displayWithOptions(ImageView view, String url, ImageOptions options) {
        displayImage2(url, view, toDisplayOptions(options), DEFAULT_RES);
    }

    @Override
    public void displayFile(ImageView view, String path, ImageOptions options) {
        String realPath = ImageDownloader.Scheme.FILE.wrap(path);
        displayImage2(realPath, view, toDisplayOptions(options), DEFAULT_RES);
    }

    @Override
    public void displayWithListener(ImageView view,
            String url,
            ImageOptions options,
            final ImageLoadListener listener) {
        // The ImageLoadListener is handed on as Universal Image Loader's ImageLoadingListener and
        // receives that library's callbacks directly.
        displayImageWithListener(url, view, toDisplayOptions(options), DEFAULT_RES, listener);
    }

    @Override
    public void preload(Context context, String url, ImageLoadListener listener) {
        if(!StringUtils.isEmpty(url)) {
            // No context check is made here, and since no options are passed, the configuration's
            // defaults apply.
            ImageLoader.getInstance().loadImage(url, listener);
        }
    }


    private DisplayImageOptions toDisplayOptions(ImageOptions options) {
        // Null maps to null, and displayImageWithListener then substitutes defaultDisplayOptions.
        if (options == null) {
            return null;
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (options.getPlaceholderRes() > 0) {
            int res = options.getPlaceholderRes();
            builder.showImageForEmptyUri(res).showImageOnLoading(res);
        }
        // fadeIn true turns memory caching off; false turns it on.
        if (options.isFadeIn()) {
            builder.cacheInMemory(false);
        } else {
            builder.cacheInMemory(true);
        }
        if (options.getDiskCacheStrategy() == ImageOptions.CacheStrategy.NONE) {
            builder.cacheOnDisk(false);
        } else {
            builder.cacheOnDisk(true);
        }
        if(options.getCornerRadius() > 0) {
            // The radius is passed unchanged, in pixels, to RoundedBitmapDisplayer.
            builder.displayer(new RoundedBitmapDisplayer(options.getCornerRadius()));
        }
        // 尚未处理ignoreSize，priority
        return builder.build();
    }

    public static void displayImage2(String uri,
            ImageView imageView,
            DisplayImageOptions options, int defaultId) {
        displayImageWithListener(uri, imageView, options, defaultId, null);
    }

    public static void displayImageWithListener(String uri,
                                                ImageView imageView,
                                                DisplayImageOptions options, int defaultId,
                                                ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        // An empty URI or the literal text "null" shows defaultId and clears the tag, so a later
        // real URI is not mistaken for a repeat.
        if (StringUtils.isEmpty(uri) || "null".equals(uri)) {
            imageView.setImageResource(defaultId);
            imageView.setTag(null);
        } else {
            Object tag = imageView.getTag();
            // If the view's tag already equals this URI, the call returns without loading or
            // notifying the listener, e.g. binding the same URL to a view twice starts only one
            // load.
            if(tag != null && tag.toString().equals(uri))
                return;
            if(options == null){
                options = defaultDisplayOptions;
            }
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
            // Tagging after the request is queued is what lets the repeat check above recognize
            // this URI next time.
            imageView.setTag(uri);
        }
    }

    public static void pause2() {
        // Pauses Universal Image Loader's loading tasks until resume2 is called.
        ImageLoader.getInstance().pause();
    }

    public static void resume2() {
        ImageLoader.getInstance().resume();
    }

    public DisplayImageOptions getDefaultOptions() {
        // Unlike defaultDisplayOptions, this uses 8 px corners and comes from the per-drawable
        // cache.
        return UniversalImageLoader.cachedOptions(DEFAULT_RES);
    }

    public static DisplayImageOptions cachedOptions(int res) {
        // The first call for an id builds and stores the options; later calls return that same
        // object.
        if (optionsCache.get(res) != null) {
            return optionsCache.get(res);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(res).showImageOnLoading(res)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisk(true).build();
        optionsCache.append(res, options);
        return options;
    }

    public static DisplayImageOptions buildOptions(int res, int round) {
        // Caches both on disk and in memory.
        return createOptions(res, round, true, true);
    }

    public static DisplayImageOptions createOptions(int res, int round,
            boolean cacheOnDisk, boolean cacheInMemory) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(res).showImageOnLoading(res);
        if (round > 0) {
            builder.displayer(new RoundedBitmapDisplayer(round));
        }
        builder.cacheOnDisk(cacheOnDisk);
        builder.cacheInMemory(cacheInMemory);
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        return builder.build();
    }
}
