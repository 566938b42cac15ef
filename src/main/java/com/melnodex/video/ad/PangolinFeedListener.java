package com.melnodex.video.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.TTAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns feed responses into loader callbacks. An error or an empty result becomes notifyFailure
 * with code 0. Otherwise each ad, except those of interaction type 5, is logged and wrapped in a
 * TTAdItem. The batch goes to addAds with the loader's stored callback, which applies the
 * usability filter and signals completion.
 */
class PangolinFeedListener implements TTAdNative.FeedAdListener {
    final PangolinAdLoader loader;

    PangolinFeedListener(PangolinAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        Logger.info("AD_DEMO", String.format("tt onNoAD, error msg: %s, posId: %s", message, loader.posId));
        loader.notifyFailure(loader.callback, 0);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (list == null || list.isEmpty()) {
            loader.notifyFailure(loader.callback, 0);
            return;
        }
        Logger.info("AD_DEMO", "pangolin onADLoaded: " + (CollectionUtil.isEmpty(list) ? 0 : list.size()) + " posId: " + loader.posId);
        List<AdItem> items = new ArrayList<>();
        if (list != null) {
            for (TTFeedAd ad : list) {
                // If every ad has type 5, addAds receives an empty list and reports -4321.
                if (ad.getInteractionType() == 5) {
                    continue;
                }
                Logger.debug(PangolinAdLoader.TAG,"pangolin: title: " + ad.getTitle());
                Logger.debug(PangolinAdLoader.TAG,"pangolin: desc: " + ad.getDescription());
                Logger.debug(PangolinAdLoader.TAG,"pangolin: source: " + ad.getSource());
                Logger.debug(PangolinAdLoader.TAG,"pangolin: InteractionType: " + ad.getInteractionType());
                Logger.debug(PangolinAdLoader.TAG,"pangolin: ImageMode: " + ad.getImageMode());

                TTAdItem adItem = new TTAdItem(ad);
                items.add(adItem);
            }
        }

        // The stored callback lets LoaderCallback run any pending delivery and refill.
        loader.addAds(items, loader.callback);
    }
}
