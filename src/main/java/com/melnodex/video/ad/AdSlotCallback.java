/*
 * Receives one load result for one slot, records it on the slot and hands control back to
 * AdManager.onSlotResult.
 */
package com.melnodex.video.ad;

import android.os.Message;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;

class AdSlotCallback implements AdLoadListener{

  final AdManager manager;
  final AdManager.AdSlot slot;

  AdSlotCallback(AdManager am, AdManager.AdSlot as){
    manager = am;
    slot = as;
  }

  @Override
  public void onLoaded(AdItem adItem) {
    // Tags the item with its slot's position id, reset count and priority so that reportShow can
    // label it.
    adItem.setLabel(slot.posId);
    adItem.setSlotIndex(slot.showCount);
    adItem.setPriority(slot.priority);
    manager.readyAds.add(adItem);
    slot.status = AdManager.AdStatus.SUCC;
    manager.onSlotResult(slot);
  }

  @Override
  public void onFail(int code) {
    slot.failCount ++;

    // Only slots with priority above 1 get fail resets. Once failCount reaches maxFail and fewer
    // than maxRetry resets have run, AdHandler clears the count after failResetMinutes; for
    // example, 30 gives 1,800,000 ms.
    if(slot.priority > 1){
      if(slot.failCount >= slot.maxFail && slot.getShowCount() < slot.maxRetry){
        UmengHelper.reportEvent("native_ext_fail",slot.srcType + "_" + slot.posId);
        Message msg = manager.handler.obtainMessage();
        msg.obj = slot.posId;
        manager.handler.sendMessageDelayed(msg, slot.failResetMinutes * 60L * 1000);
        slot.incrementShowCount();
      }
    }

    slot.status = AdManager.AdStatus.FAIL;
    manager.onSlotResult(slot);
  }
}
