/*
 * Reacts to a loader's finished fetch. If an earlier load() found nothing, it retries delivery now
 * that new ads have arrived. In refill mode it then fetches again while the pool is under
 * capacity, fewer than six retries have run, and the network is connected; each retry counts
 * toward that limit.
 */
package com.melnodex.video.ad;

import com.melnodex.core.callback.LoadCallback;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;

class LoaderCallback implements LoadCallback {
    final AdLoader loader;

    LoaderCallback(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleted() {
        if (loader.pending) {
            loader.pending = !loader.loadNextAd();
        }
        boolean auto_refill = loader.shouldRefill()
                && loader.ads.size() < loader.getCapacity()
                && loader.retryCount < 6
                && NetworkStateUtil.isConnected();
        if (auto_refill) {
            loader.retryCount += 1;
            loader.loadAds(loader.loadCallback);
        }
    }

    @Override
    public void onError(int code) {
    }
}
