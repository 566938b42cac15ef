/*
 * Routes a row tap by layout mode: grid mode opens the player at the tapped position, and list
 * mode shows the detail view for it. The position is passed on without a check.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** 列表项点击转发。 */
class MoreVideoItemClickListener implements BaseQuickAdapter.OnItemClickListener {
  final MoreVideoView fragment;

  MoreVideoItemClickListener(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (fragment.gridMode) {
      fragment.openPlayer(position);
    } else {
      fragment.showDetail(position);
    }
  }
}
