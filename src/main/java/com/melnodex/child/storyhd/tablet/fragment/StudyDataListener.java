/*
 * Bean provider for download-state updates on StudyFragment's videoItems, reading and redrawing
 * rows by index. An index outside 0 to size-1 is ignored by update and returns null from findBean.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.ad3.DownloadsChangedEvent;

import org.greenrobot.eventbus.EventBus;

/** 下载状态。 */
class StudyDataListener implements DownloadStateListener.BeanProvider {
  final StudyFragment fragment;

  StudyDataListener(StudyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void update(int index) {
    // With no adapter, no event is posted either, even at 100 percent.
    if (fragment.videoAdapter == null) return;
    if (index >= 0 && index < fragment.videoItems.size()) {
      final CommonBean bean = fragment.videoItems.get(index);
      // A download at percent 100 also posts a DownloadsChangedEvent before the row is redrawn.
      if (bean.percent == 100) {
        EventBus.getDefault().post(new DownloadsChangedEvent());
      }
      fragment.videoAdapter.notifyItemChanged(index);
    }
  }

  @Override
  public CommonBean findBean(int index) {
    if (index >= 0 && index < fragment.videoItems.size()) {
      return fragment.videoItems.get(index);
    }
    return null;
  }
}
