/*
 * Forwards the list's load-more request to the owner's callbacks so they fetch the next page.
 */
package com.melnodex.video.player;

import com.melnodex.child.storyhd.widget.PullAndLoadListView;

class LoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {
  final VideoPluginView owner;

  LoadMoreListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onLoadMore() {
    owner.callbacks.loadNextPage();
  }
}
