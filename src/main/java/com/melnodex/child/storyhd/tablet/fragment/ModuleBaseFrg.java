/*
 * Two-pane module screen. The left list (recyclerView and adapter) shows entries in dataList,
 * which loadRequest fills from a JSON array. The right list (containRecyclerView and pageAdapter)
 * shows paged items for the selected entry in pageList, fetched by loadNext or loadNextByKey,
 * parsed in onResponse and added in appendList. Listener objects are each built with this fragment
 * and call back into it. onCreate registers helperListener with MainPlayController and onDestroy
 * removes it. Subclasses shape behaviour through hooks such as onItemSelected, onEmpty,
 * getColumnCount, getMediaType and playItem.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.play.PlayLauncher;
import com.melnodex.child.storyhd.tablet.adapter.ModuleContentAdapter;
import com.melnodex.child.storyhd.tablet.adapter.TabletAlbumAdapter;
import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.utils.BitUtil;
import com.melnodex.video.AppInfo;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.JsonListUtils;
import com.melnodex.video.data.json.ObjectPageParser;
import com.melnodex.video.player.model.PlayerEvents;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 通用接口，每个模块的特性通过实现对应的变量，响应对应的回调完成。
 */
public abstract class ModuleBaseFrg extends BaseFragment {
    /**
     * Tag for the request URL that loadNext logs.
     */
    private static final String TAG = "DuoModuleFragment";
    public static final String SEARCH_TYPE_INPUT = "input";
    public static final String SEARCH_TYPE_HOTKEY = "hotkey";


    /**
     * Left-pane entries; the adapter's selected position indexes into this list.
     */
    protected BeanList<CommonBean> dataList;

    /**
     * Items of the selected entry; page holds the next page number to request and hasMore whether
     * more pages exist.
     */
    protected BeanList<CommonBean> pageList;

    protected RecyclerView recyclerView;
    private RecyclerView containRecyclerView;

    protected ModuleContentAdapter pageAdapter;

    protected TabletAlbumAdapter adapter;
    /**
     * Sent as the extra key by loadNextByKey.
     */
    protected String cacheKey = "-1_-1";
    // 标题
    protected View titleLayout;
    protected TextView titleView;
    protected ImageView favorButton;

    // 数据加载器,不管是刷新，还是加载更多都使用此对象
    protected RequestManager loader;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        getArguments();
        // helperListener is a field initializer, so it already exists when onCreate runs;
        // onDestroy removes the same object.
        MainPlayController.getInstance(getActivity()).invoke(helperListener);
        // Both lists are created here, before onCreateView builds the adapters over these same
        // instances; later changes are made to these lists and then notified.
        dataList = new BeanList<>();
        pageList = new BeanList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainPlayController.getInstance(getActivity()).removeListener(helperListener);
    }



    @Override
    protected void initViews() {
        // bindViews must run first because setupAdapters uses both RecyclerViews, and
        // bindListeners needs the adapters and favorButton.
        bindViews();
        setupAdapters();
        bindListeners();
    }

    protected boolean hasHeader() {
        return false;
    }

    protected boolean isGridLayout() {
        return false;
    }

    protected int getColumnCount() {
        return 2;
    }


    protected void setupAdapters() {
        adapter = new TabletAlbumAdapter(dataList, getContext(), isGridLayout());
        // Column count is 2 by default; subclasses may return another value.
        pageAdapter = new ModuleContentAdapter(getColumnCount(), pageList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        containRecyclerView.setAdapter(pageAdapter);
        containRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void bindListeners() {
        adapter.setOnItemSelectedListener(new ModuleSelectionListener(this));
        pageAdapter.setEnableLoadMore(true);
        // Load-more is tied to the right-hand list only.
        pageAdapter.setOnLoadMoreListener(new ModuleLoadMoreListener(this), containRecyclerView);
        pageAdapter.setOnItemClickListener(new ModuleItemClickListener(this));
        pageAdapter.setOnItemLongClickListener(new ModuleItemLongClickListener(this));
        pageAdapter.setOnItemChildClickListener(new ModuleDownloadClickListener(this));
        favorButton.setOnClickListener(new ModuleFavoriteClickListener(this));

    }

    protected void onEmpty() {
    }


    protected void onItemSelected(int index) {

    }
    protected void onPageLoaded(BeanList<CommonBean> page) {

    }


    /**
     * Playback is refused when no album is selected, or when BitUtil.isAllowed is false for the
     * album's or the item's banList; both refusals show the ban toast. A null item is checked only
     * through its album.
     */
    protected boolean isPlayable(CommonBean data) {

        // getSelectedBean returns null when there is no adapter, no selection or an empty
        // dataList.
        if (getSelectedBean() == null)
            return false;
        if (!BitUtil.isAllowed(getSelectedBean().banList)) {
            ToastUtil.show(getActivity().getResources().getString(R.string.ban_down));
            return false;
        }
        if (data != null && !BitUtil.isAllowed(data.banList)) {
            ToastUtil.show(getActivity().getResources().getString(R.string.ban_down));
            return false;
        }
        return true;
    }

    // 获取数据类型，如果继承类有自己的类型，复写此方法
    protected DownCollHelper.CollType getMediaType(CommonBean bean) {
        // Maps likeCount: 1 gives SONG, 4 gives VIDEO and 0 gives STORY. Any other value, for
        // example 7, keeps the SONG default.
        DownCollHelper.CollType type = DownCollHelper.CollType.SONG;
        int kind = bean.likeCount;
        if (kind == 1) {
            type = DownCollHelper.CollType.SONG;
        } else if (kind == 4) {
            type = DownCollHelper.CollType.VIDEO;
        } else if (kind == 0) {
            type = DownCollHelper.CollType.STORY;
        }
        return type;
    }


    protected CommonBean getCurrentBean() {
        // A position of -1 or one past the end yields null instead of an exception.
        int position = adapter.getSelectedPosition();
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    protected void playItem(int position) {
       playAt(position);
    }

    /**
     * Out-of-range positions do nothing. The player receives a separate BeanList filled from
     * pageList that carries its page number and hasMore.
     */
    protected void playAt(int position) {
        if (position >= 0 && position < pageList.size()) {
            CommonBean data = pageList.get(position);
            BeanList<CommonBean> list = new BeanList<>();
            list.setHasMore(pageList.hasMore());
            list.setPage(pageList.getPage());
            list.addAll(pageList);
            PlayLauncher.withActivity(getActivity()).playChapters(list, data, position);
        }
    }

    /**
     * Like playAt, but it hands the selected left-pane entry together with the list to
     * PlayerControllerFactory.
     */
    protected void playCached(int position) {
        if (position >= 0 && position < pageList.size()) {
            CommonBean btBean = getSelectedBean();
            BeanList<CommonBean> list = new BeanList<>();
            list.setHasMore(pageList.hasMore());
            list.setPage(pageList.getPage());
            list.addAll(pageList);
            PlayerControllerFactory.getInstance().play(getActivity(), btBean, list, position);
        }
    }

    protected void clearList() {
        // The adapter is notified right after the clear so it never shows rows that are gone.
        pageList.clear();
        pageAdapter.notifyDataSetChanged();
        // Paging resets to page 0 with hasMore true, so the next loadNext requests the first page
        // and a hasMore check lets it through.
        pageList.setPage(0);
        pageList.setHasMore(true);
    }


    // 更新title，类型名等信息
    protected void showTitle(int position) {
        // position must be a valid index into dataList; there is no bounds check here.
        titleView.setText(dataList.get(position).title);
        favorButton.setVisibility(View.VISIBLE);
        refreshFavor();
    }

    private DownloadStateListener helper = null;
    /**
     * Created on first use, then the same instance is returned on every later call.
     */
    DownloadStateListener getHelper() {
        if (helper == null) {
            helper = new DownloadStateListener(new ModuleAdapterCallback(this));
        }
        return helper;
    }
    private PlayerEvents.PlayerEventListener helperListener = new ModuleFavoriteRefresher(this);
    void refreshFavor() {
        // getSelectedBean can be null here; the result only chooses between the selected and the
        // normal drawable.
        if (FavoriteManager.getInstance().isFavorite(getSelectedBean())) {
            favorButton.setImageResource(R.drawable.tablet_favor_btn_selected);
        } else {
            favorButton.setImageResource(R.drawable.tablet_favor_btn_normal);
        }
    }

    private CommonBean getSelectedBean() {
        if (adapter == null || adapter.getSelectedPosition() < 0 || dataList == null || dataList.size() == 0)
            return null;
        return dataList.get(adapter.getSelectedPosition());
    }


    protected void bindViews() {
        recyclerView = (RecyclerView) findView(R.id.module_recycler_view);
        containRecyclerView = (RecyclerView) findView(R.id.module_contain);
        // A null item animator turns off change animations when the lists are notified.
        recyclerView.setItemAnimator(null);
        containRecyclerView.setItemAnimator(null);
        titleLayout = findView(R.id.title_layout);
        titleView = (TextView) findView(R.id.title_layout_title);
        favorButton = (ImageView) findView(R.id.title_layout_collect);
    }

    /**
     * A null request is ignored. This uses the shared RequestManager, whereas page loads each use
     * a new call kept in loader.
     */
    public void loadRequest(HttpRequest request) {
        if (request == null)
            return;
        RequestManager.getInstance().execute(request, new ModuleArrayResultCallback(this), true,
                new ModuleArrayCompleteCallback(this), new ModuleFetchErrorLogger(this));
    }

    void appendArray(JSONArray array) {
        // A null parse result leaves dataList and the adapter untouched.
        BeanList<CommonBean> returns = JsonListUtils.parseList(array,
                CommonBeanConverter.getInstance(), null);
        if (returns == null)
            return;
        //对hot渠道进行处理
        if (TextUtils.equals("hot", AppInfo.getChannel())) {
            for (CommonBean bean : returns) {
                if (bean.tableId == 10000039 || bean.tableId == 10000040 || bean.tableId == 10000041) {
                    continue;
                }
                dataList.add(bean);
            }

        } else {
            dataList.addAll(returns);
        }

        // Entries are appended rather than replaced, so dataList grows with each call; selection
        // then moves to the first entry.
        adapter.notifyDataSetChanged();
        adapter.setPosition(0);
    }

    protected void loadNext() {
        // Needs a valid selection, because the request is built from the selected entry's tableId.
        if (adapter.getSelectedPosition() < 0 || adapter.getSelectedPosition() >= dataList.size())
            return;
        // Asks for pageList's current page: 0 after clearList, and one past the last returned page
        // after appendList.
        HttpRequest req = ApiUrl.buildListRequest(pageList.getPage(),
                "" + getSelectedBean().tableId);
        Logger.d(TAG, req.getUrl());
        // Any page request still held in loader is cancelled before a new call replaces it.
        if (loader != null) {
            loader.cancel();
        }
        loader = RequestManager.newCall();
        loader.execute(req, new ModuleJsonLoadCallback(this),
                true, new ModuleJsonCompleteCallback(this), new ModuleFetchErrorLogger(this));
    }

    protected void loadNextByKey() {
        // Same flow as loadNext, but the request also carries cacheKey and the URL is not logged.
        if (adapter.getSelectedPosition() < 0 || adapter.getSelectedPosition() >= dataList.size())
            return;
        HttpRequest req = ApiUrl.buildGradeListRequest(pageList.getPage(),
                "" + getSelectedBean().tableId, cacheKey);
        if (loader != null) {
            loader.cancel();
        }
        loader = RequestManager.newCall();
        loader.execute(req, new ModuleJsonLoadCallback(this),
                true, new ModuleJsonCompleteCallback(this), new ModuleFetchErrorLogger(this));
    }

    protected void onResponse(JSONObject json) {
        // A response without "data" changes nothing, including the load-more footer.
        if (json != null && json.has("data")) {

            // The "cdnhost" value, or an empty string if it is absent, becomes the base URL for
            // the converter.
            String baseUrl = JsonUtils.getString(json, "cdnhost", "");
            BeanList<CommonBean> returns = new ObjectPageParser<CommonBean>()
                    .parsePage(json, "data", CommonBeanConverter.forBaseUrl(baseUrl), null, null);
            if (getSelectedBean() != null) {
                // Stores "banlist" and "ori" on the selected entry, each 0 when absent; isPlayable
                // later reads banList.
                getSelectedBean().banList = JsonUtils.getInt(json, "banlist", 0);
                getSelectedBean().origin = JsonUtils.getInt(json, "ori", 0);
            }
            appendList(returns);
        }
    }

    /**
     * An empty result leaves the page number and hasMore unchanged and ends the footer. Otherwise
     * the next page is one past the returned one, so returned page 3 sets page 4.
     */
    protected void appendList(BeanList<CommonBean> returns) {
        if (returns == null || returns.size() == 0) {
            pageAdapter.loadMoreEnd();
            return;
        }
        pageList.addAll(returns);
        pageList.setPage(returns.getPage() + 1);
        pageList.setHasMore(returns.hasMore());
        pageAdapter.notifyDataSetChanged();
        // The footer is set to show either that more can load or that the end is reached, based on
        // the hasMore just copied.
        if(pageList.hasMore()){
            pageAdapter.loadMoreComplete();
        }else{
            pageAdapter.loadMoreEnd();
        }
    }

    protected void onPageChanged(int position){

    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that bindViews looks up.
        return R.layout.tablet_fragment_module;
    }
}
