/*
 * Supplies the load-more footer for a list adapter built on the adapter library's LoadMoreView. It
 * gives one layout and the ids of the three views inside it that the library shows while loading,
 * after a failed load and once loading has ended.
 */
package com.melnodex.child.storyhd.tablet.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.melnodex.child.storyhd.R;

public class SearchVideoLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.search_video_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
