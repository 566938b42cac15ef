/*
 * Bean provider for download-state updates on the search results. It looks up the ModuleItem at an
 * adapter position to read or redraw it, and a null item means there is nothing to do.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.ad3.DownloadsChangedEvent;

import org.greenrobot.eventbus.EventBus;

/** 下载状态。 */
class SearchDataListener implements DownloadStateListener.BeanProvider {
  final SearchFragment fragment;

  SearchDataListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void update(int index) {
    if (fragment.resultAdapter != null) {
      // The cast assumes every item in resultAdapter is a ModuleItem.
      ModuleItem moduleItem = (ModuleItem) fragment.resultAdapter.getItem(index);
      if (moduleItem != null) {
        // A download at percent 100 posts DownloadsChangedEvent before the row refresh.
        if (moduleItem.getBean() != null && moduleItem.getBean().percent == 100) {
          EventBus.getDefault().post(new DownloadsChangedEvent());
        }
        fragment.resultAdapter.notifyItemChanged(index);
      }
    }
  }

  @Override
  public CommonBean findBean(int index) {
    if (fragment.resultAdapter == null) return null;
    ModuleItem moduleItem = (ModuleItem) fragment.resultAdapter.getItem(index);
    return moduleItem == null ? null : moduleItem.getBean();
  }
}
