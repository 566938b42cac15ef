/*
 * On load-more, raises the fragment's pageIndex before calling loadResults, so the request asks
 * for the next page; the increment is not undone here.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** 搜索结果加载更多。 */
class SearchLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  final SearchFragment fragment;

  SearchLoadMoreListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMoreRequested() {
    fragment.pageIndex++;
    fragment.loadResults();
  }
}
