/*
 * Lets a download-state listener read and redraw rows of MoreVideoView's dataList by index. Each
 * index is bounds-checked, so an out-of-range value does nothing in update and returns null from
 * findBean.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.ad3.DownloadsChangedEvent;

import org.greenrobot.eventbus.EventBus;

/** 数据变化转发。 */
class MoreVideoAdapterCallback implements DownloadStateListener.BeanProvider {
  final MoreVideoView fragment;

  MoreVideoAdapterCallback(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void update(int index) {
    // With no adapter there is nothing to redraw, so no DownloadsChangedEvent is posted either.
    if (fragment.adapter == null) return;
    if (index >= 0 && index < fragment.dataList.size()) {
      final CommonBean bean = fragment.dataList.get(index);
      // A download at percent 100 also posts a DownloadsChangedEvent before the row is redrawn.
      if (bean.percent == 100) {
        EventBus.getDefault().post(new DownloadsChangedEvent());
      }
      fragment.adapter.notifyItemChanged(index);
    }
  }

  @Override
  public CommonBean findBean(int index) {
    // Unlike update, this does not need the adapter; an index of -1 or of size() returns null.
    if (index >= 0 && index < fragment.dataList.size()) {
      return fragment.dataList.get(index);
    }
    return null;
  }
}
