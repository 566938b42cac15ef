/*
 * Adapts Glide's bitmap RequestListener callbacks for loads that have no target view, such as
 * GlideImageLoader.preload, into calls on an ImageLoadListener keyed by the requested URL. Both
 * callbacks do nothing without a listener, pass null where a view would go, and return false, so
 * Glide still goes on to notify its target in the usual way.
 */
package com.melnodex.video.image;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载监听
 */
class GlideImageListener implements RequestListener<Bitmap> {
    final GlideImageLoader imageLoader;
    final ImageLoadListener listener;
    final String url;

    GlideImageListener(GlideImageLoader imageLoader, ImageLoadListener listener, String url) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (listener != null) {
            // The GlideException is dropped, so the listener only learns which URL failed, with
            // null in the other two arguments.
            listener.onLoadingFailed(url, null, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
            boolean isFirstResource) {
        if (listener != null) {
            listener.onLoadingComplete(url, null, resource);
        }
        return false;
    }
}
