/*
 * Hands each load-more request from the list adapter to the fragment's loadMore method, which
 * decides what to fetch.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** 加载更多转发。 */
class MoreVideoLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  final MoreVideoView fragment;

  MoreVideoLoadMoreListener(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMoreRequested() {
    fragment.loadMore();
  }
}
