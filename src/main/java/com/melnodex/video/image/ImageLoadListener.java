package com.melnodex.video.image;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Callbacks of one image load. Both loaders report through it, and UniversalImageLoader hands it
 * straight to Universal Image Loader.
 */
public abstract class ImageLoadListener implements ImageLoadingListener {
}
