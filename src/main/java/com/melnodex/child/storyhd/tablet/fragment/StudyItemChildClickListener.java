/*
 * Handles a download tap in the study video list. Only the content_download view at a valid
 * position acts, and only if canDownload approves the bean. The bean then gets the fragment's
 * loader and is cached as VIDEO under the selected nav.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.data.CommonBean;

/** 列表子项点击。 */
class StudyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
  final StudyFragment fragment;

  StudyItemChildClickListener(StudyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // The view id and the bounds are checked together, so taps on other child views or at
    // out-of-range positions are ignored.
    if (view.getId() == R.id.content_download && position >= 0
        && position < fragment.videoItems.size()) {
      final CommonBean bean = fragment.videoItems.get(position);
      if (!fragment.canDownload(bean)) return;
      bean.adLoadState = fragment.getLoader();
      FavoriteManager.getInstance().cacheBean(fragment.getActivity(),
          fragment.getSelectedNav(), bean, DownCollHelper.CollType.VIDEO);
    }
  }
}
