package com.melnodex.child.storyhd.tablet.search;

import com.chad.library.a.a.e_2;

class LoadMoreRequester implements e_2.f {


    final ModuleAdapter adapter;

    LoadMoreRequester(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The page advances before the request, so the first load-more asks for page 1.
     */
    @Override
    public void a() {
        adapter.pageIndex++;
        adapter.loadMore();
    }
}
