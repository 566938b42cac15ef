/*
 * Handles child taps in the search results. Only the content_download view acts, and only when the
 * fragment's canDownload accepts the bean. The bean then gets the fragment's loader and is cached
 * as STORY under the selected hotkey.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.video.data.CommonBean;

/** 下载按钮点击。 */
class SearchItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
  final SearchFragment fragment;

  SearchItemChildClickListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    int type = adapter.getItemViewType(position);
    ModuleItem moduleItem = (ModuleItem) fragment.resultAdapter.getItem(position);
    // Rows with no ModuleItem, or whose item has no bean, are ignored.
    if (moduleItem == null || moduleItem.getBean() == null) {
      return;
    }
    CommonBean mSong = moduleItem.getBean();
    if (view.getId() == R.id.content_download) {
      // down
      if (!fragment.canDownload(mSong)) return;
      // The loader is set before cacheBean, so it is attached when caching starts.
      mSong.adLoadState = fragment.getLoader();
      FavoriteManager.getInstance().cacheBean(fragment.getActivity(),
          fragment.getSelectedHotkey(), mSong, DownCollHelper.CollType.STORY);
    }
  }
}
