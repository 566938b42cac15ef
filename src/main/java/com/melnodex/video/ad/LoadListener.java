/*
 * Bridges one AdManager slot to a loader. A delivered ad is tagged with the slot's posId,
 * showCount and priority, queued in the manager's backupAds, and the slot is marked SUCC. A
 * failure marks the slot FAIL. Either way, the manager is then asked to show a backup ad.
 */
package com.melnodex.video.ad;

import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;

class LoadListener implements AdLoadListener {
    final AdManager.AdSlot slot;
    final AdManager request;

    LoadListener(AdManager req, AdManager.AdSlot slot) {
        this.request = req;
        this.slot = slot;
    }

    @Override
    public void onLoaded(AdItem ad) {
        ad.setLabel(slot.posId);
        ad.setSlotIndex(slot.showCount);
        ad.setPriority(slot.priority);
        request.backupAds.add(ad);
        slot.status = AdManager.AdStatus.SUCC;
        request.showBackupAd();
    }

    @Override
    public void onFail(int code) {
        slot.status = AdManager.AdStatus.FAIL;
        request.showBackupAd();
    }
}
