/*
 * Dispatches a search-result tap by the adapter's item view type: 16 plays audio at that position,
 * 12 opens an audio module, 11 opens a video module, and 13 opens a game item. Any other type does
 * nothing.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.video.data.CommonBean;

/** 搜索结果点击。 */
class SearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {
  final SearchFragment fragment;

  SearchItemClickListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    int type = adapter.getItemViewType(position);
    final ModuleItem moduleItem = (ModuleItem) fragment.resultAdapter.getItem(position);
    CommonBean videoData = moduleItem.getBean();
    switch (type) {
      case 16:
        fragment.playAudio(moduleItem, moduleItem.getBean(), position);
        break;
      case 12:
        fragment.showAudioModule(videoData);
        break;
      case 11:
        // method is set on the bean itself before the bean is passed to showVideoModule.
        videoData.method = 15;
        fragment.showVideoModule(videoData);
        break;
      case 13:
        fragment.openGameItem(position);
        break;
    }
  }
}
