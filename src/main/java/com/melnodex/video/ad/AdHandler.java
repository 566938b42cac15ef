/*
 * Clears a slot's fail count when a delayed message carrying its position id arrives, which makes
 * that slot selectable by AdManager again.
 */
package com.melnodex.video.ad;

import android.os.Handler;
import android.os.Message;

class AdHandler extends  Handler {

  final AdManager manager;
  AdHandler(AdManager am){
    manager = am;
  }

  @Override
  public void handleMessage(Message msg) {
    Object key = msg.obj;

    AdManager.AdSlot slot = manager.slots.get(key);
    if(slot != null){
      // 重置
      slot.failCount = 0;
    }
  }
}
