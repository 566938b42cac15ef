/*
 * Registers itself as its own scroll listener in both constructors and forwards each callback to
 * the listener given through setOnExtScrollListener, if any.
 */
package com.melnodex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that listens to its own scrolling, so subclasses can override onScroll, and passes
 * every scroll event on to an extra listener.
 */
public class LatestListView extends ListView implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener extScrollListener;

    public LatestListView(Context context) {
        super(context);
        // Calling setOnScrollListener on this view later replaces this forwarding, since it is not
        // overridden; outside listeners go through setOnExtScrollListener.
        super.setOnScrollListener(this);
    }

    public LatestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnExtScrollListener(AbsListView.OnScrollListener l) {
        extScrollListener = l;
    }

    public void setRefreshable(boolean refreshable) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no extra listener set the event is dropped.
        if (extScrollListener != null) {
            extScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Subclasses overriding this must call super to keep the forwarding.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (extScrollListener != null) {
            extScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
