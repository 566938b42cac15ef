/*
 * Runnable that asks ImageLoaderProxy to preload one URL with the application context and a null
 * listener, so nothing is notified when it finishes.
 */
package com.melnodex.video.ad;

import com.melnodex.child.storyhd.App;
import com.melnodex.video.image.ImageLoaderProxy;

class UrlTask implements Runnable {
    final AdLoader loader;
    final String url;

    UrlTask(AdLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        ImageLoaderProxy.getInstance().preload(App.getContext(), url, null);
    }
}
