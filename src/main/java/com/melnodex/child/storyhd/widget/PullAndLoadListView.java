/*
 * A list with an inflated footer button that asks a listener for more data, either when the footer
 * row scrolls into view or when the button is clicked. The package-visible loading flag blocks
 * repeat requests until the caller reports back through setHasMore or finishLoading. setHasMore
 * also shows or hides the footer. The footer starts hidden with hasMore false, so scrolling
 * triggers nothing until setHasMore(true) is called.
 */
package com.melnodex.child.storyhd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.melnodex.child.storyhd.R;
import com.melnodex.ui.widget.LatestListView;

public class PullAndLoadListView extends LatestListView {


    /**
     * Footer states for setListState; LOADING and MORE both show the footer and the button.
     */
    public static int LIST_STATE_MORE = 1;
    public static int LIST_STATE_LOADING = 2;
    public static int LIST_STATE_NO_MORE = 3;

    private View footerView;
    private ImageView loadButton;

    private OnLoadMoreListener loadMoreListener;
    boolean loading = false;
    private boolean hasMore = false;

    public PullAndLoadListView(Context context) {
        super(context);
        initFooter(context, null);
    }

    public PullAndLoadListView(Context context, AttributeSet attr) {
        super(context, attr);
        initFooter(context, attr);
    }

    public PullAndLoadListView(Context context, AttributeSet attr, int style) {
        super(context, attr);
        initFooter(context, attr);
    }

    public void initFooter(Context context, AttributeSet attrs) {
        int resId = R.layout.list_more_data;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.PullAndLoadListView);
            // Falls back to the default footer layout when the attribute is absent.
            resId = typedArray.getResourceId(5,
                    R.layout.list_more_data);
            typedArray.recycle();
        }
        footerView = createFooterView(context, resId);
        // The footer scrolls after the last item and is hidden right away by the NO_MORE state.
        this.addFooterView(footerView);

        setListState(LIST_STATE_NO_MORE);
    }

    protected View createFooterView(Context context, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with this list as parent but not attached, so addFooterView does
        // the attaching. The layout must contain an ImageView with id bt_load, or the following
        // lines fail.
        footerView = inflater.inflate(layoutId, this, false);
        loadButton = (ImageView) footerView.findViewById(R.id.bt_load);
        loadButton.setOnClickListener(new LoadMoreClickListener(this));

        return footerView;
    }

    /**
     * 根据状态更改footer view的显示
     */
    protected void setListState(int state) {
        if (state == LIST_STATE_LOADING) {
            footerView.setVisibility(View.VISIBLE);
            loadButton.setVisibility(View.VISIBLE);
        } else if (state == LIST_STATE_MORE) {
            footerView.setVisibility(View.VISIBLE);
            loadButton.setVisibility(View.VISIBLE);
        } else if (state == LIST_STATE_NO_MORE) {
            footerView.setVisibility(View.GONE);
            loadButton.setVisibility(View.GONE);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    /**
     * 主要用于监听滚动到底部的事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadMoreListener != null) {
            // totalItemCount includes the footer row; with 10 first, 5 visible and 15 total, 10 +
            // 5 >= 15 is true.
            boolean lastItemVisible = (firstVisibleItem + visibleItemCount >= totalItemCount);
            if (!loading && lastItemVisible && hasMore) {
                setListState(LIST_STATE_LOADING);
                // onScroll fires many times per scroll, so the flag is set before notifying to
                // stop further requests until the caller clears it.
                loading = true;
                notifyLoadMore();
            }
        }
    }

    public void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setHasMore(boolean hasMore) {
        // Clearing loading here lets the next scroll to the bottom request again, if hasMore is
        // true.
        loading = false;
        this.hasMore = hasMore;
        setListState(hasMore ? LIST_STATE_MORE : LIST_STATE_NO_MORE);
    }

    public void finishLoading() {
        loading = false;
        // Clears the loading flag and shows the footer but leaves hasMore unchanged, so a later
        // scroll to the bottom requests again only if hasMore was already true.
        footerView.setVisibility(VISIBLE);
    }
}
