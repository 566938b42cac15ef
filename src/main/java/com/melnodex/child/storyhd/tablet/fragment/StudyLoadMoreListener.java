/*
 * On load-more, reloads the currently selected nav category through loadCategory; unlike the
 * search load-more, no page counter is changed here.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** 加载更多。 */
class StudyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  final StudyFragment fragment;

  StudyLoadMoreListener(StudyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMoreRequested() {
    fragment.loadCategory(fragment.getSelectedNav());
  }
}
