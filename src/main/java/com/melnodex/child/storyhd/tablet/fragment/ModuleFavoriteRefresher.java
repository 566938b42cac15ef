/*
 * On each play-state bean change, every non-ad item in the fragment's pageList is marked
 * downloaded when its tableId equals PlayState.mRid and not downloaded otherwise. Only rows whose
 * flag flipped are redrawn.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.play.PlayListenerAdapter;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.video.data.CommonBean;

/** 根据 mRid 刷新列表项状态。 */
class ModuleFavoriteRefresher extends PlayListenerAdapter {
  final ModuleBaseFrg fragment;

  ModuleFavoriteRefresher(ModuleBaseFrg fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBeanChanged(boolean isSuccess, CommonBean bean) {
    if (fragment.pageAdapter == null || fragment.pageList == null) return;

    for (int i = 0; i < fragment.pageList.size(); i++) {
      CommonBean cBean = fragment.pageList.get(i);
      if (cBean != null && !cBean.hasAd) {
        boolean downloaded = cBean.isDownloaded;
        cBean.isDownloaded = cBean.tableId == PlayState.mRid;
        // XOR is true only when the flag changed, so rows whose state stayed the same are not
        // redrawn.
        if (downloaded ^ cBean.isDownloaded) {
          if (fragment.pageAdapter != null) {
            // The header takes adapter position 0, so list index 2 maps to adapter position 3.
            if (fragment.hasHeader()) {
              fragment.pageAdapter.notifyItemChanged(i + 1);
            } else {
              fragment.pageAdapter.notifyItemChanged(i);
            }
          }
        }
      }
    }
  }
}
