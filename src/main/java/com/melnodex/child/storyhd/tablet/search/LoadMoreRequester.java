/*
 * Load-more listener for the nested video list: each trigger advances ModuleAdapter's page index
 * and then fetches that page, so page 0 is followed by page 1.
 */
package com.melnodex.child.storyhd.tablet.search;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreRequester implements BaseQuickAdapter.RequestLoadMoreListener {


    final ModuleAdapter adapter;

    LoadMoreRequester(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadMoreRequested() {
        adapter.pageIndex++;
        adapter.loadMore();
    }
}
