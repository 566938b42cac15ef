/*
 * Forwards a selection from the hot-keyword tab adapter to SearchFragment.onHotkeyClick, passing
 * the selected position on unchanged.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.adapter.TabletAlbumAdapter;

/** 搜索关键词选中。 */
class SearchTabSelectListener implements TabletAlbumAdapter.OnItemSelectedListener {
  final SearchFragment fragment;

  SearchTabSelectListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(final int pos) {
    fragment.onHotkeyClick(pos);
  }
}
