/*
 * Forwards Glide bitmap results for a load into an ImageView to an ImageLoadListener, passing
 * along the requested URL and that view. Both callbacks do nothing without a listener and return
 * false, so Glide still delivers the bitmap or error drawable to the view. The failure path drops
 * the GlideException and passes null as the last argument.
 */
package com.melnodex.video.image;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melnodex.base.log.Logger;

class GlideViewImageListener implements RequestListener<Bitmap> {
    final GlideImageLoader imageLoader;
    final ImageLoadListener listener;
    final String url;
    final ImageView view;

    GlideViewImageListener(GlideImageLoader imageLoader, ImageLoadListener listener, String url, ImageView view) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.url = url;
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (listener != null) {
            listener.onLoadingFailed(url, view, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if (listener != null) {
            // Logged under the same tag GlideImageLoader uses, after its "before loading" log.
            Logger.log("GlideUtils", "加载了图片(onResourceReady)：" + url);
            listener.onLoadingComplete(url, view, resource);
        }
        return false;
    }
}
