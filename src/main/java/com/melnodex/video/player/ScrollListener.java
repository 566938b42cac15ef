/*
 * Stops the owner's auto-hide timer whenever the list starts moving, by touch or by fling.
 * Returning to idle does not restart the timer here, and per-frame scroll positions are ignored.
 */
package com.melnodex.video.player;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
  final VideoPluginView owner;

  ScrollListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
      owner.stopHideTimer();
  }
}
