/*
 * On each play-state bean change, walks the search adapter's data. For rows of item type 16 with a
 * non-ad bean, it sets isDownloaded to whether the bean's tableId equals PlayState.mRid. Only rows
 * whose flag flipped are redrawn.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import java.util.List;

import com.melnodex.child.storyhd.play.PlayListenerAdapter;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.video.data.CommonBean;

/** 根据 mRid 刷新列表项状态。 */
class SearchFavoriteRefresher extends PlayListenerAdapter {
  final SearchFragment fragment;

  SearchFavoriteRefresher(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBeanChanged(boolean isSuccess, CommonBean bean) {
    // Both the item count and the data list are checked, so an empty adapter returns before any
    // cast.
    if (fragment.resultAdapter == null || fragment.resultAdapter.getItemCount() == 0) return;
    final List items = fragment.resultAdapter.getData();
    if (items == null || items.size() == 0) return;

    for (int i = 0; i < items.size(); i++) {
      ModuleItem item = (ModuleItem) items.get(i);
      if (item == null || item.getBean() == null) continue;
      if (item.getItemType() != 16) continue;

      CommonBean cBean = item.getBean();
      if (cBean != null && !cBean.hasAd) {
        boolean downloaded = cBean.isDownloaded;
        // Index i in getData() is passed straight to notifyItemChanged as the adapter position.
        cBean.isDownloaded = cBean.tableId == PlayState.mRid;
        // XOR redraws a row that went from false to true or from true to false, and skips a row
        // whose value stayed the same.
        if (downloaded ^ cBean.isDownloaded) {
          fragment.resultAdapter.notifyItemChanged(i);
        }
      }
    }
  }
}
