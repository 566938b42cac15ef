/*
 * Holds loader-neutral image settings that can only be built through the nested Builder and are
 * read back through getters. The private constructor copies every Builder field, so the Builder's
 * defaults are what built options carry, and the field initializers here are always overwritten.
 * GlideImageLoader reads the placeholder, error image, fadeIn and corner radius.
 * UniversalImageLoader reads the placeholder, fadeIn, disk cache strategy and corner radius.
 * ImageSize holds an optional width and height.
 */
package com.melnodex.video.image;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;

public class ImageOptions {

    /**
     * UniversalImageLoader treats only NONE specially, turning disk caching off for it; every
     * other value, including the default DEFAULT, keeps disk caching on.
     */
    public enum CacheStrategy {
        All, NONE, SOURCE, RESULT, DEFAULT
    }

    /**
     * Width and height are stored as given, with no range check, and have no setters.
     */
    public static final class ImageSize {
        private int width = 0;
        private int height = 0;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    public static final class Builder {
        /**
         * -1 marks no resource, since the loaders only apply ids greater than 0.
         */
        private int placeholderRes = -1;
        private int errorRes = -1;
        /**
         * Starts as DEFAULT_SKIP_MEMORY, which is false.
         */
        private boolean cacheInMemory = ImageLoadStrategy.DEFAULT_SKIP_MEMORY;
        private boolean cacheOnDisk = false;
        private boolean fadeIn = false;
        private ImageSize size;
        private boolean ignoreSize = false;
        private CacheStrategy diskCacheStrategy = CacheStrategy.DEFAULT;
        /**
         * The default priority is 15; the setter's annotation asks for 0 or more, but nothing
         * enforces that at runtime.
         */
        private int priority = 15;
        /**
         * 0 means no rounding in both loaders; the value is treated as dp under Glide and as
         * pixels under Universal Image Loader.
         */
        private int cornerRadius = 0;
        private boolean forceRefresh = false;

        public Builder() {
        }

        /**
         * 占位图
         */
        public Builder placeholder(@DrawableRes int res) {
            placeholderRes = res;
            return this;
        }

        /**
         * 是否缓存到磁盘
         */
        public Builder cacheOnDisk(boolean onDisk) {
            cacheOnDisk = onDisk;
            return this;
        }

        /**
         * 不考虑大小
         */
        public Builder ignoreSize(boolean ignore) {
            ignoreSize = ignore;
            return this;
        }

        /**
         * 强制刷新
         */
        public Builder forceRefresh() {
            // One-way switch: once called, every ImageOptions this builder produces has
            // forceRefresh true.
            forceRefresh = true;
            return this;
        }

        /**
         * 圆角度数
         */
        public Builder cornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        /**
         * 优先级
         */
        public Builder priority(@IntRange(from = 0) int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * 显示时是否淡入
         */
        public Builder fadeIn(boolean fade) {
            fadeIn = fade;
            return this;
        }

        /**
         * 图片宽高
         */
        public Builder size(int width, int height) {
            // Replaces any earlier size with a new ImageSize.
            size = new ImageSize(width, height);
            return this;
        }

        /**
         * 是否缓存到内存
         */
        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        /**
         * 错误图
         */
        public Builder errorRes(@DrawableRes int res) {
            errorRes = res;
            return this;
        }

        /**
         * 图片缓存策略
         */
        public Builder diskCacheStrategy(CacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        /**
         * 构造
         */
        public ImageOptions build() {
            // Each call yields a new snapshot, so later Builder changes do not affect options
            // already built.
            return new ImageOptions(this);
        }
    }

    private int placeholderRes;
    private int errorRes;
    private boolean cacheInMemory = ImageLoadStrategy.DEFAULT_SKIP_MEMORY;
    /**
     * The constructor overwrites this, so built options carry the Builder's false rather than this
     * true.
     */
    private boolean cacheOnDisk = true;
    private boolean fadeIn = false;
    private int priority;
    private int cornerRadius;
    private boolean ignoreSize = false;
    private boolean forceRefresh = false;
    private CacheStrategy diskCacheStrategy = CacheStrategy.DEFAULT;
    private ImageSize size;

    private ImageOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        placeholderRes = builder.placeholderRes;
        errorRes = builder.errorRes;
        size = builder.size;
        cacheOnDisk = builder.cacheOnDisk;
        fadeIn = builder.fadeIn;
        diskCacheStrategy = builder.diskCacheStrategy;
        ignoreSize = builder.ignoreSize;
        forceRefresh = builder.forceRefresh;
        priority = builder.priority;
        cornerRadius = builder.cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isIgnoreSize() {
        return ignoreSize;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public ImageSize getSize() {
        return size;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public CacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }
}
