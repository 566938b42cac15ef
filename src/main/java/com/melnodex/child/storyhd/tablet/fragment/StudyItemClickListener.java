/*
 * Starts playback of the tapped study video. It gives the player a new BeanList holding every bean
 * in videoItems, with the same hasMore flag and page number, plus the tapped position.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;

/** 列表项点击。 */
class StudyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
  final StudyFragment fragment;

  StudyItemClickListener(StudyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (position < 0 || position >= fragment.videoItems.size()) return;
    final CommonBean bean = fragment.videoItems.get(position);
    // A new list is built, so the player gets its own list object rather than the fragment's
    // videoItems.
    BeanList<CommonBean> beanList = new BeanList<>();
    beanList.setHasMore(fragment.videoItems.hasMore());
    beanList.setPage(fragment.videoItems.getPage());
    beanList.addAll(fragment.videoItems);
    PlayerControllerFactory.getInstance().play(fragment.getActivity(), bean, beanList, position);
  }
}
