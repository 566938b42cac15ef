/*
 * Keeps a per-source pool of ad items and hands them one at a time to a listener. load() stores
 * the listener, tries to deliver an ad from the pool, prunes expired items, then asks the
 * subclass's loadAds for more when the pool is small, nothing was delivered, or refill mode is
 * below capacity. Subclasses push fetched items back through addAds or report failures through
 * notifyFailure. The shared LoaderCallback then retries a pending delivery and may keep refilling.
 * ads, rotateIndex, pending and retryCount are mutable state shared with that callback, with no
 * synchronization.
 */
package com.melnodex.video.ad;

import com.melnodex.base.log.Logger;
import com.melnodex.core.callback.LoadCallback;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 各家广告的加载器
 */
public abstract class AdLoader {

    /**
     * Receives onLoaded and onFail; set by load and cleared by release, after which notifications
     * are dropped.
     */
    private AdLoadListener listener;
    /**
     * Package-visible so LoaderCallback can check the pool size; the order here is the rotation
     * order.
     */
    List<AdItem> ads = new ArrayList<>();

    /*是否允许展示应用广告*/
    private boolean allowAppAds = true;
    /**
     * Number of automatic refill fetches since the last load(); LoaderCallback stops at 6.
     */
    int retryCount = 0;
    /**
     * True when load() found no usable ad, so the next completed fetch should deliver one.
     */
    boolean pending = false;

    protected List<AdItem> getAds() {
        return ads;
    }

    protected String getImageUrl(AdItem ad) {
        return ad.getImageUrl();
    }

    abstract void loadAds(LoadCallback callback);

    /**
     * One callback instance serves every fetch, both from load() and from automatic refills.
     */
    LoadCallback loadCallback = new LoaderCallback(this);

    /**
     * Only non-expired items from list are copied; a null list leaves the pool empty.
     */
    public AdLoader(List<AdItem> list) {
        allowAppAds = true;
        if (ads == null) {
            ads = new ArrayList<>();
        }
        if (list != null) {
            for (AdItem item : list) {
                if (!item.isExpired()) {
                    ads.add(item);
                }
            }
        }
    }

    /**
     * Delivery runs first so pending reflects this call, and pruning runs before the size checks
     * so they count only live ads. Example without refill: a pool of 1 usable ad is delivered and
     * removed, pending becomes false, size 0 < 2, so a fetch starts.
     */
    public void load(AdLoadListener callback) {
        this.listener = callback;

        pending = !loadNextAd();
        removeExpired();
        boolean refillLoadTime = (shouldRefill() && ads.size() < getCapacity());
        boolean passiveLoadTime = ads.size() < 2 || pending;
        if (refillLoadTime || passiveLoadTime) {
            // Each explicit load restarts the refill budget.
            retryCount = 0;
            loadAds(loadCallback);
        }
    }

    public void release() {
        listener = null;
    }

    private void removeExpired() {
        //移除无效广告
        int i = 0;
        while (i < ads.size()) {
            AdItem ad = ads.get(i);
            if (ad == null || ad.isExpired()) {
                ads.remove(i);
                Logger.debug("ad_debug", "广告过期::" + ad.getTitle());

                // 保证轮播不会跳过广告
                if (i < rotateIndex) {
                    rotateIndex--;
                }
            } else {
                ++i;
            }
        }
    }

    protected void notifyFailure(LoadCallback callback, int code) {
        if (callback != null) {
            callback.onError(code);
        }
        if (listener != null) {
            listener.onFail(code);
        }
    }

    /**
     * Items are filtered through isUsable before being appended. Completion goes only to the
     * callback, which performs any pending delivery. A null or empty batch is reported with code
     * -4321 to both listener and callback. If every item is filtered out, onCompleted still fires.
     */
    protected void addAds(List<AdItem> ads, LoadCallback callback) {
        if (ads != null && ads.size() > 0) {

            for (AdItem item : ads) {
                if (isUsable(item)) {
                    this.ads.add(item);
                }
            }

            if (callback != null) {
                callback.onCompleted();
            }
        } else {
            if (listener != null) {
                listener.onFail(-4321);
            }

            if (callback != null) {
                callback.onError(-4321);
            }
        }
    }

    /**
     * Returns true whenever an ad was found, even if no listener is set to receive it.
     */
    boolean loadNextAd() {// 获取下一个广告
        AdItem ad = selectAd();
        if (ad != null) {
            if (listener != null) {
                listener.onLoaded(ad);
            }
            return true;//成功找到可用的广告
        }
        return false;
    }

    /*轮播下标*/
    private int rotateIndex = 0;

    /**
     * Walks from rotateIndex, discarding null, expired or unusable entries until one qualifies. In
     * refill mode the ad stays in the pool and the index advances modulo the size (3 ads, index 2
     * becomes 0), so ads rotate. Otherwise the ad is removed so each is shown once. A null pool is
     * replaced by an empty list.
     */
    private AdItem selectAd() {
        AdItem ad;
        if (ads == null) {
            ads = new ArrayList<>();
            return null;
        }

        while (ads.size() > 0) {
            // The modulo keeps the index in range after removals have shrunk the pool below
            // rotateIndex.
            int index = (rotateIndex + 0) % ads.size();
            ad = ads.get(index);

            if (ad == null || ad.isExpired() || !isUsable(ad)) {
                // 移除无效的广告
                ads.remove(index);
                if (index < rotateIndex) {
                    rotateIndex--;
                }
                continue;
            }

            int size = ads.size();
            boolean isRefill = shouldRefill();

            if (isRefill) {
                // 轮播下标后移
                if (ads.size() != 0) {
                    rotateIndex = (rotateIndex + 1) % ads.size();
                } else {
                    rotateIndex = 0;
                }
            } else {
                ads.remove(index);
            }
            return ad;
        }
        return null;
    }
    /**
     * With the defaults of capacity 0 and no refill, a loader fetches only when fewer than two ads
     * remain or a delivery is pending.
     */
    protected int getCapacity() {
        return 0;
    }
    protected boolean shouldRefill() {
        return false;
    }

    private void preloadImage(AdItem ad) {
        if (ad == null) {
            return;
        }

        String url = getImageUrl(ad);
        boolean isEmpty = StringUtils.isEmpty(url);
        if (!isEmpty) {
            return;
        }


        Thread thread = new Thread(new UrlTask(this, url));
        thread.start();

    }

    /**
     * At least one of image or icon URL is required. App ads then pass only while allowAppAds is
     * set, and the constructor keeps it true.
     */
    protected boolean isUsable(AdItem ad) {
        if (StringUtils.isEmpty(ad.getImageUrl())
                && StringUtils.isEmpty(ad.getIconUrl())) {
            return false;
        }
        return this.allowAppAds || !ad.isAppAd();
    }
}
