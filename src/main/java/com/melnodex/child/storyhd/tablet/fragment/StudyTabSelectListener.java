/*
 * Forwards a category tab selection from the album adapter to StudyFragment.onNavSelected, passing
 * the position on unchanged.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.adapter.TabletAlbumAdapter;

/** 学习分类选中。 */
class StudyTabSelectListener implements TabletAlbumAdapter.OnItemSelectedListener {
  final StudyFragment fragment;

  StudyTabSelectListener(StudyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(final int pos) {
    fragment.onNavSelected(pos);
  }
}
