/*
 * Runs a panel, inflated from a ViewStub, that lists the videos of one category and pages more in
 * from the server. bind shows the bean's title and favorite icon. When the bean's tableId differs
 * from the last one, bind empties the list and requests page zero before animating the panel in.
 * Each request is sent by loadMore, and its callbacks reach parseResponse through
 * dispatchResponse; appendData then adds the parsed page and moves the page counter on. The
 * animating flag is shared with the show and hide listeners, so no animation starts while another
 * is running, and a tap on the root hides the panel.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.play.PlayLauncher;
import com.melnodex.child.storyhd.tablet.adapter.ModuleContentAdapter;
import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;

import java.util.Iterator;

import org.json.JSONObject;

public class MoreVideoView {
    private static final String TAG = "MoreVideoView";
    /**
     * Package-private so the animation listeners can change its visibility. It stays GONE until
     * show runs.
     */
    View rootView;
    private TextView titleView;
    private ImageView collectView;
    private RecyclerView recyclerView;
    private View contentView;
    private Animation showFadeAnimation;
    private Animation hideFadeAnimation;
    private Animation showSlideAnimation;
    private Animation hideSlideAnimation;
    /**
     * Starts at 0, so a first bind with tableId 0 neither resets nor loads the list.
     */
    private int lastCategoryId;
    /**
     * Set from the response's banlist value, or 0 when that value is missing.
     */
    int banList;
    private RequestManager requestHandle;
    /**
     * The last bean passed to bind. openPlayer passes it to the player with the chapters, and
     * parseResponse may set its origin.
     */
    CommonBean currentBean;
    private final int animDuration = 300;
    /**
     * True while a show or hide animation runs; show and hide do nothing while it is true.
     */
    boolean animating = false;
    private DownloadStateListener downloadStateListener = null;
    private boolean loaded = false;
    /**
     * Chooses the request type in loadMore, the adapter's first argument, and whether parsed beans
     * get a likeCount of 4.
     */
    boolean gridMode = true;
    private Animation.AnimationListener showListener = new MoreVideoShowListener(this);
    private Animation.AnimationListener hideListener = new MoreVideoHideListener(this);
    private ViewStub viewStub;
    Activity activity;
    BeanList<CommonBean> dataList;
    ModuleContentAdapter adapter;

    // Lets the request callbacks reach the private response parser.
    static void dispatchResponse(MoreVideoView view, JSONObject object) {
        view.parseResponse(object);
    }

    /**
     * The views are inflated at once, so the stub must not have been inflated before.
     */
    MoreVideoView(ViewStub stub, Activity activity, boolean grid) {
        viewStub = stub;
        this.activity = activity;
        dataList = new BeanList<>();
        gridMode = grid;
        // The first argument is 3 in grid mode and 2 otherwise.
        adapter = new ModuleContentAdapter(grid ? 3 : 2, dataList);
        initViews();
    }

    private void initViews() {
        rootView = viewStub.inflate();
        rootView.setVisibility(8);
        rootView.setOnClickListener(new MoreVideoClickListener(this));
        collectView = (ImageView) rootView.findViewById(R.id.module_more_collect);
        titleView = (TextView) rootView.findViewById(R.id.module_more_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.module_more_recycler_view);
        contentView = rootView.findViewById(R.id.module_more_video_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new MoreVideoLoadMoreListener(this), recyclerView);
        adapter.setOnItemClickListener(new MoreVideoItemClickListener(this));
        adapter.setOnItemChildClickListener(new MoreVideoItemChildClickListener(this));
        collectView.setOnClickListener(new MoreVideoFavoriteClickListener(this));
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    final DownloadStateListener getDownloadStateListener() {
        if (downloadStateListener == null) {
            downloadStateListener = new DownloadStateListener(new MoreVideoAdapterCallback(this));
        }
        return downloadStateListener;
    }

    /**
     * An out-of-range item does nothing. Otherwise PlayLauncher gets a fresh BeanList holding
     * every item of dataList, with the same hasMore and page, plus the chosen bean and its index.
     */
    protected void showDetail(int item) {
        if (item >= 0 && item < dataList.size()) {
            CommonBean bean = dataList.get(item);
            BeanList<CommonBean> list = new BeanList<>();
            list.setHasMore(dataList.hasMore());
            list.setPage(dataList.getPage());
            list.addAll(dataList);
            PlayLauncher.withActivity(activity).playChapters(list, bean, item);
        }
    }

    /**
     * Builds the list the same way as showDetail, but goes through PlayerControllerFactory and
     * passes currentBean with the index instead of the clicked bean.
     */
    final void openPlayer(int item) {
        if (item >= 0 && item < dataList.size()) {
            CommonBean catLog = currentBean;
            BeanList<CommonBean> chapters = new BeanList<>();
            chapters.setHasMore(dataList.hasMore());
            chapters.setPage(dataList.getPage());
            chapters.addAll(dataList);
            PlayerControllerFactory.getInstance().play(activity, catLog, chapters, item);
        }
    }

    final void hide() {
        if (!animating) {
            // The animations are built on first use and then reused.
            if (hideSlideAnimation == null) {
                // Type 2 is relative to the parent and type 0 is absolute, so the content slides
                // from its place to one parent width to the right.
                hideSlideAnimation = new TranslateAnimation(2, 0.0f, 2, 1.0f, 0, 0.0f, 0, 0.0f);
                hideSlideAnimation.setDuration(300);
            }
            if (hideFadeAnimation == null) {
                hideFadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                // Only the fade carries the listener. Both animations last 300 ms, so the fade's
                // end marks the end of both, and that is when the root goes GONE.
                hideFadeAnimation.setAnimationListener(hideListener);
                hideFadeAnimation.setDuration(300);
            }
            contentView.startAnimation(hideSlideAnimation);
            rootView.startAnimation(hideFadeAnimation);
        }
    }

    private void show() {
        if (!animating) {
            if (showSlideAnimation == null) {
                // The content slides in from one parent width to the right back to its place.
                showSlideAnimation = new TranslateAnimation(2, 1.0f, 2, 0.0f, 0, 0.0f, 0, 0.0f);
                showSlideAnimation.setDuration(300);
            }
            if (showFadeAnimation == null) {
                showFadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                showFadeAnimation.setAnimationListener(showListener);
                showFadeAnimation.setDuration(300);
            }
            // The root must be visible before the animations start, because a GONE view does not
            // draw them.
            rootView.setVisibility(0);
            contentView.startAnimation(showSlideAnimation);
            rootView.startAnimation(showFadeAnimation);
        }
    }

    public void bind(@android.support.annotation.NonNull CommonBean bean) {
        titleView.setText(bean.title);
        currentBean = bean;
        updateFavoriteIcon();
        // The same tableId keeps the loaded list and only refreshes the title, icon and
        // visibility. For example, binding table 7 after table 5 clears the list and requests page
        // 0, while binding 7 again sends no request.
        if (bean.tableId != lastCategoryId) {
            lastCategoryId = bean.tableId;
            dataList.clear();
            dataList.setPage(0);
            // hasMore must be true here, or loadMore would return at once.
            dataList.setHasMore(true);
            adapter.loadMoreEnd();
            adapter.notifyDataSetChanged();
            loadMore();
        }
        show();
    }

    final void updateFavoriteIcon() {
        if (currentBean != null) {
            if (FavoriteManager.getInstance().isFavorite(currentBean)) {
                collectView.setImageResource(R.drawable.tablet_favor_btn_selected);
            } else {
                collectView.setImageResource(R.drawable.tablet_favor_btn_normal);
            }
        }
    }

    final void loadMore() {
        // Nothing is requested once the server has reported that there are no more items.
        if (!dataList.hasMore()) {
            return;
        }
        HttpRequest req;
        if (gridMode) {
            req = ApiUrl.buildListRequest(dataList.getPage(), "" + lastCategoryId);
        } else {
            // Outside grid mode, the grade list request is used, with the fixed argument shown
            // here.
            req = ApiUrl.buildGradeListRequest(dataList.getPage(), "" + lastCategoryId, "-1_-1");
        }
        Logger.debug("MoreVideoView", req.getUrl());
        RequestManager handle = requestHandle;
        // Any earlier handle is cancelled before a new one is made, so only one handle is held at
        // a time.
        if (handle != null) {
            handle.cancel();
        }
        requestHandle = RequestManager.newCall();
        requestHandle.execute(req, new MoreVideoJsonCallback(this), true, new MoreVideoJsonFinishCallback(this), new MoreVideoErrorLogger(this));
    }

    private void parseResponse(JSONObject root) {
        // A null response, or one without a data key, leaves the list and the footer unchanged.
        if (root != null) {
            if (root.has("data")) {
                // cdnhost, or an empty string when it is missing, is the base URL the converter
                // uses for the parsed beans.
                String host = JsonUtils.getString(root, "cdnhost", "");
                BeanList<CommonBean> list = new ObjectPageParser<CommonBean>().parsePage(root, "data", CommonBeanConverter.forBaseUrl(host), null, null);
                banList = JsonUtils.getInt(root, "banlist", 0);
                // An ori value of 1 sets the bound bean's origin to 1. Any other value leaves the
                // origin as it was.
                if (JsonUtils.getInt(root, "ori", 0) == 1 && currentBean != null) {
                    currentBean.origin = 1;
                }
                if (!CollectionUtil.isEmpty(list) && gridMode) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((CommonBean) it.next()).likeCount = 4;
                    }
                }
                appendData(list);
            }
        }
    }

    private void appendData(BeanList<CommonBean> list) {
        // An empty or null page changes nothing but ends the load-more footer.
        if (list == null || list.size() == 0) {
            adapter.loadMoreEnd();
        } else {
            dataList.addAll(list);
            // The next page is one past the page of the response. For example, a page-0 response
            // makes the next loadMore ask for page 1.
            dataList.setPage(list.getPage() + 1);
            dataList.setHasMore(list.hasMore());
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
            // The footer ends when the server reports no more items. Otherwise it stays ready for
            // another load.
            if (dataList.hasMore()) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }
}
