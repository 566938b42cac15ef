/*
 * Stand-in for BaseRecyclerViewAdapterHelper's default load-more footer (com.chad.library, not
 * served on Maven Central), built in code: a text for loading, failed and end.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = 0x7f7f0001;
    private static final int FAIL_ID = 0x7f7f0002;
    private static final int END_ID = 0x7f7f0003;

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.addView(text(parent, LOADING_ID, "正在加载中..."));
        layout.addView(text(parent, FAIL_ID, "加载失败，请点我重试"));
        layout.addView(text(parent, END_ID, "没有更多数据"));
        return layout;
    }

    private static TextView text(ViewGroup parent, int id, String value) {
        TextView view = new TextView(parent.getContext());
        view.setId(id);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 here, where the library's SimpleLoadMoreView gives its footer layout resource;
        // this stub builds its views in code in createView instead.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
