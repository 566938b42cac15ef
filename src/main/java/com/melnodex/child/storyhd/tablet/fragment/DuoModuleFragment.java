/*
 * Shows one tablet tab, chosen by the "tag" argument (cartoon when there are no arguments), as a
 * navigation list of modules on the left and a paged content list on the right. loadData fills the
 * navigation list: from the server for song, story and cartoon, from hot keys for search, and from
 * DataManager for mine. A navigation click, a condition change or a typed search resets contents
 * and loads page data. Server responses go through handleResponse into addContents, which keeps
 * the shared page and hasMore state that loadByType reads for the next page. A player listener
 * registered in onCreate keeps each content item's playing flag in step with PlayState.mRid.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.data.DataManager;
import com.melnodex.child.storyhd.play.DetailLauncher;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.play.SimplePlayListener;
import com.melnodex.child.storyhd.play.video.VideoLauncher;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.adapter.ContentAdapter;
import com.melnodex.child.storyhd.tablet.adapter.ModuleAdapter;
import com.melnodex.child.storyhd.tablet.dialog.DeleteDialog;
import com.melnodex.child.storyhd.tablet.player.PlayHelper;
import com.melnodex.child.storyhd.tablet.player.PlayerClient;

import java.util.ArrayList;
import java.util.List;

import com.melnodex.video.AppInfo;
import lib.base.core.data.BeanList;
import lib.base.core.data.CommonBean;
import lib.base.core.data.parser.BeanParser;
import lib.base.core.data.parser.ListParser;
import lib.base.core.data.parser.PageListParser;
import lib.base.core.media.player.PlayerEvents;
import lib.base.core.net.error.RequestError;
import lib.base.core.net.request.Request;
import lib.base.core.net.request.RequestCallbacks;
import lib.base.core.net.request.RequestTask;
import lib.base.core.net.request.RequestTasks;
import lib.base.core.net.request.Requests;
import com.melnodex.base.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuoModuleFragment extends BaseFragment {

    private static final String TAG = "DuoModuleFragment";

    public static final String TYPE_SONG = "song";
    public static final String TYPE_STORY = "story";
    public static final String TYPE_CARTOON = "cartoon";
    public static final String TYPE_MINE = "mine";
    public static final String TYPE_SEARCH = "search";
    public static final String SEARCH_TYPE_HOTKEY = "hotkey";
    public static final String SEARCH_TYPE_INPUT = "input";

    /**
     * Tab kind; one of the TYPE_ constants when the argument matches. The is* helpers and every
     * switch in this class branch on it.
     */
    private String type;
    private RecyclerView navRecyclerView;
    private RecyclerView contentRecyclerView;
    /**
     * Content rows shown by contentAdapter. Besides the items it carries the last loaded page
     * number and the hasMore flag, which loadByType checks before asking for the next page.
     */
    private BeanList<CommonBean> contents;
    /**
     * Navigation modules shown by navAdapter; navAdapter.getSelected() is an index into this list,
     * and many methods read modules.get(selected) after a bounds check.
     */
    private BeanList<CommonBean> modules;
    private ModuleAdapter navAdapter;
    private ContentAdapter contentAdapter;
    /**
     * Only one page request is in flight at a time: each load method cancels this task before
     * starting a new one.
     */
    private RequestTask currentRequest;
    /**
     * Filter string sent with module content requests; the ConditionSelector replaces it for the
     * song and story tabs.
     */
    private String condition = "-1_-1";
    private View titleLayout;
    private TextView titleText;
    private ImageView collectButton;
    private View conditionLayout;
    private MoreVideoHelper moreVideoHelper;
    private View searchHeadLayout;
    private EditText searchEdit;
    private TextView searchTitle;
    private View searchHeaderView;
    /**
     * Null until a hot key is clicked or a search is typed, and loadByType does nothing on the
     * search tab while it is null.
     */
    private String searchKeyword;
    /**
     * Either SEARCH_TYPE_HOTKEY or SEARCH_TYPE_INPUT, depending on how searchKeyword was set; it
     * is sent with the search request.
     */
    private String searchType;
    /**
     * Built lazily by getPlayHelper, and the same instance is attached to every item played from
     * this fragment.
     */
    private PlayHelper playHelper = null;
    private SearchHeaderHolder searchHeaderHolder;
    private ViewStub moreVideoStub;


    //播放状态监听
    private PlayerEvents.StateListener mediaListener = new SimplePlayListener() {

        @Override
        public void onPlayStateChanged(boolean isPlaying, CommonBean info) {
            // The contents list can be empty or not yet set up when the player reports, so nothing
            // is refreshed then.
            if (contentAdapter == null || contents == null)
                return;
            // Each item is compared against the rid now playing. Items marked ignorePlayState keep
            // their flag untouched.
            for (int i = 0; i < contents.size(); i++) {
                CommonBean listInfo = contents.get(i);
                if (listInfo == null || listInfo.ignorePlayState)
                    continue;

                boolean oldIsPlaying = listInfo.isPlaying;
                listInfo.isPlaying = listInfo.rid == PlayState.mRid;

                // XOR is true only when the flag changed, so only changed rows are redrawn. For
                // example, if item 2 was playing and item 5 starts, rows 2 and 5 are refreshed and
                // the rest are left alone.
                if (listInfo.isPlaying ^ oldIsPlaying) {
                    if (contentAdapter != null) {
                        // On the search tab the adapter has a header view at position 0, so
                        // content index i is adapter row i + 1.
                        if (isSearch()) {
                            contentAdapter.refreshItem(i + 1);
                        } else {
                            contentAdapter.refreshItem(i);
                        }
                    }
                }
            }
        }
    };

    private void loadModules() {
        // Without a valid selection there is no module rid to ask for.
        if (navAdapter.getSelected() < 0 || navAdapter.getSelected() >= modules.size()) {
            return;
        }

        // Asks for the page stored in contents, for the selected module's rid as text, filtered by
        // the current condition.
        Request rd = Requests.getModuleContent(
                contents.getPage(),
                "" + modules.get(navAdapter.getSelected()).rid,
                condition);

        // Cancelling the earlier task keeps a late reply for an old module or filter from being
        // appended after contents were reset.
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        currentRequest = RequestTasks.objectTask();
        // With caching on (the true flag), both a cached reply and the network reply go to
        // handleResponse. Errors are only logged, so the list keeps what it had.
        currentRequest.load(rd, new RequestCallbacks.OnSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                handleResponse(response);
            }
        }, true, new RequestCallbacks.OnCache<JSONObject>() {
            @Override
            public void onCacheMiss() {
            }

            @Override
            public void onCache(JSONObject response) {
                handleResponse(response);
            }
        }, new RequestCallbacks.OnError() {
            @Override
            public void onError(RequestError error) {
                Logger.error(TAG, error.getErrorMessage());
            }
        });
    }

    /**
     * Single entry point for paging. It stops when nothing valid is selected (on the search tab,
     * when there is no keyword yet) or the last page reported no more data. The mine tab loads
     * through showModule instead, so it does nothing here.
     */
    private void loadByType() {
        if ((isSearch() ? searchKeyword == null
                : (navAdapter.getSelected() < 0 || navAdapter.getSelected() >= modules.size()))
                || !contents.hasMore()) {
            return;
        }
        // Song and story share the module content request; cartoon uses its own request; mine has
        // nothing to page.
        switch (type) {
            case TYPE_SONG:
            case TYPE_STORY:
                loadModules();
                break;
            case TYPE_CARTOON:
                loadCartoon();
                break;
            case TYPE_SEARCH:
                loadSearch();
                break;
            case TYPE_MINE:
                break;
        }
    }

    /**
     * Called directly when a search is typed, and through loadByType for hot key clicks and
     * paging. It uses the current keyword, page and search type.
     */
    private void loadSearch() {
        Request rd = Requests.getSearchResult(searchKeyword,
                contents.getPage(),
                searchType);
        Logger.debug(TAG, rd.getUrl());
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        currentRequest = RequestTasks.objectTask();
        // Replies are handled the same way as module pages, so search results also go through
        // handleResponse and addContents.
        currentRequest.load(rd, new RequestCallbacks.OnSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                handleResponse(response);
            }
        }, true, new RequestCallbacks.OnCache<JSONObject>() {
            @Override
            public void onCacheMiss() {
            }

            @Override
            public void onCache(JSONObject response) {
                handleResponse(response);
            }
        }, new RequestCallbacks.OnError() {
            @Override
            public void onError(RequestError error) {
                Logger.error(TAG, error.getErrorMessage());
            }
        });
    }

    /**
     * Used by the cartoon tab and by the mine tab's video modules (types 15 and 16). Unlike
     * loadModules, it sends no condition.
     */
    private void loadCartoon() {
        if (navAdapter.getSelected() < 0 || navAdapter.getSelected() >= modules.size()) {
            return;
        }

        Request rb = Requests.getCartoonContent(contents.getPage(),
                "" + modules.get(navAdapter.getSelected()).rid);

        Logger.debug(TAG, rb.getUrl());

        if (currentRequest != null) {
            currentRequest.cancel();
        }

        currentRequest = RequestTasks.objectTask();
        currentRequest.load(rb, new RequestCallbacks.OnSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                handleResponse(response);
            }
        }, true, new RequestCallbacks.OnCache<JSONObject>() {
            @Override
            public void onCacheMiss() {
            }

            @Override
            public void onCache(JSONObject response) {
                handleResponse(response);
            }
        }, new RequestCallbacks.OnError() {
            @Override
            public void onError(RequestError error) {
                Logger.error(TAG, error.getErrorMessage());
            }
        });
    }

    /**
     * Run before each new selection or query. Page 0 and hasMore true let the next loadByType pass
     * its guard and fetch the first page again. The adapter's no-more footer is also cleared.
     */
    private void resetContents(){
        contents.clear();
        contentAdapter.refresh();
        contents.setPage(0);
        contents.setHasMore(true);
        contentAdapter.setNoMore(false);
    }

    /**
     * Clears the previous search's header data so it does not show next to new results.
     */
    private void refreshSearchHeader() {
        if (isSearch()) {
            searchHeaderHolder.reset();
        }
    }

    private void bindListeners() {
        // A navigation click resets the content side and loads the new module. For the mine tab,
        // showModule decides whether it loads from the server or from local data.
        navAdapter.setOnItemClickListener(new ModuleAdapter.OnModuleClickListener() {
            @Override
            public void onItemClick(int position) {
                // On the search tab a navigation item is a hot key, so its name becomes the
                // keyword and the search is marked as a hot key search.
                if (isSearch()) {
                    searchType = SEARCH_TYPE_HOTKEY;
                    searchKeyword = modules.get(navAdapter.getSelected()).name;
                    if (searchTitle.getVisibility() == View.GONE) {
                        searchTitle.setVisibility(View.VISIBLE);
                    }
                    searchTitle.setText(searchKeyword + "的搜索结果：");
                }
                updateTitle(position);
                refreshSearchHeader();
                // Contents must be reset before loading. Otherwise the new module's first page
                // would be appended after the old rows, and page and hasMore would be stale.
                resetContents();

                if (isMine()) {
                    showModule(position);
                } else {
                    loadByType();
                }
            }
        });

        contentAdapter.setListener(new ContentAdapter.OnContentActionListener() {
            @Override
            public void onLoadMore() {
                loadByType();
            }

            @Override
            public void onItemClick(int position) {
                // On the cartoon tab every row is a video; this check is separate from the if/else
                // below.
                if (isCartoon()) {
                    //点击的是视频模块
                    openVideoDetail(position);
                }
                if (isMine()) {
                    // On the mine tab, the moduleType of the selected navigation item decides what
                    // a row is. Album-like types open the album detail and types 15 to 17 open the
                    // video player; other types do nothing.
                    int navPosition = navAdapter.getSelected();
                    if (navPosition >= 0 && navPosition < modules.size() && modules.get(navPosition) != null) {
                        int moduleId = modules.get(navPosition).moduleType;
                        switch (moduleId) {
                            case 1:
                            case 4:
                            case 5:
                            case 6:
                            case 9:
                            case 10:
                            case 11:
                                //打开专辑详情
                                openDetail(position);
                                break;
                            case 15:
                            case 16:
                            case 17:
                                //打开视频
                                openVideoDetail(position);
                                break;
                        }
                    }
                } else if (isSong() || isStory() || isSearch()) {
                    //打开专辑详情
                    openDetail(position);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Deleting is offered only on the mine tab, and only when the navigation position
                // is 1, 2 or 3, with a row index inside contents.
                int navModulePosition = navAdapter.getSelected();
                if (isMine() && (navModulePosition == 1 ||
                        navModulePosition == 2 ||
                        navModulePosition == 3) && position >= 0 && position < contents.size()) {
                    DeleteDialog.with(getContext())
                            .setCallback(new DeleteDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    // The item is removed from DataManager first and then from the
                                    // on-screen list, so both stay in step. Nothing changes if the
                                    // dialog is not confirmed.
                                    DataManager.getInstance().remove(contents.get(position));
                                    contents.remove(position);
                                    contentAdapter.refresh();
                                }
                            })
                            .show(navRecyclerView,
                                    AppInfo.getString(R.string.delete_sure)
                                            + contents.get(position).name
                                            + AppInfo.getString(R.string.ma));
                }
            }

            @Override
            public void onPlayClick(int position) {
                // Out-of-range taps are ignored, so contents.get cannot throw.
                if (position < 0 || position >= contents.size()) {
                    return;
                }
                CommonBean info = contents.get(position);
                // Attaching the shared PlayHelper lets the player ask this fragment for
                // neighbouring items and report index changes back.
                info.playHelper = getPlayHelper();
                DataManager.getInstance().play(getActivity(), info);
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the collected state of the selected module, removing it when it is
                // collected and collecting it otherwise.
                int position = navAdapter.getSelected();
                if (DataManager.getInstance().isCollected(modules.get(position))) {
                    DataManager.getInstance().remove(modules.get(position));
                } else {
                    DataManager.getInstance().collect(getActivity(), modules.get(position));
                }
                // On the mine tab the module can no longer stay in the list, so it is removed and
                // the selection moves to the first item. Other tabs keep the module and only swap
                // the icon.
                if (isMine()) {
                    modules.remove(position);
                    navAdapter.notifyRemoved(position);
                    navAdapter.setSelected(0);
                } else {
                    refreshCollectIcon();
                }
                ((TabletMainActivity) hostActivity).refreshCollection();
            }
        });
    }

    private void initViews() {
        navRecyclerView = (RecyclerView) findView(R.id.module_recycler_view);
        contentRecyclerView = (RecyclerView) findView(R.id.module_contain);
        //防止刷新导致闪动
        navRecyclerView.setItemAnimator(null);
        contentRecyclerView.setItemAnimator(null);
        titleLayout = findView(R.id.title_layout);
        titleText = (TextView) findView(R.id.title_layout_title);
        collectButton = (ImageView) findView(R.id.title_layout_collect);

        conditionLayout = findView(R.id.condition_select_layout);
        // Only song and story tabs get a condition filter. A new condition restarts paging from
        // page 0 and loads the module directly.
        if (isStory() || isSong()) {
            new ConditionSelector(conditionLayout, new ConditionSelector.Listener() {
                @Override
                public void onSelected(String condition) {
                    DuoModuleFragment.this.condition = condition;
                    resetContents();
                    loadModules();
                }
            });
        }

        searchHeadLayout = findView(R.id.search_head_layout);
        //初始化header
        if (isSearch()) {
            // The header is inflated without a parent because initAdapters later adds it to the
            // content adapter as row 0.
            searchHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.tablet_content_header_view, null);
            searchHeaderHolder = new SearchHeaderHolder(searchHeaderView, getActivity()) {
                @Override
                void onMoreClick(CommonBean info) {
                    showMoreVideo(info);
                }
            };
            searchEdit = (EditText) findView(R.id.search_head_edit);
            searchTitle = (TextView) findView(R.id.search_head_title);
            new SearchBox(searchEdit, new SearchBox.Listener() {
                @Override
                public void onSearch(String keyword) {
                    Logger.debug(TAG, keyword);
                    searchKeyword = keyword;
                    searchType = SEARCH_TYPE_INPUT;
                    if (searchTitle.getVisibility() == View.GONE) {
                        searchTitle.setVisibility(View.VISIBLE);
                    }
                    searchTitle.setText(searchKeyword + "的搜索结果：");
                    // A typed search is not a hot key, so the navigation selection is cleared with
                    // -1. Once the keyword is set, paging through loadByType still works.
                    navAdapter.setSelected(-1);
                    resetContents();
                    refreshSearchHeader();
                    // The search is loaded directly and not through loadByType, so it goes ahead
                    // with no navigation item selected.
                    loadSearch();
                }
            });
        }

        // The stub is only kept here; MoreVideoHelper receives it the first time more videos are
        // shown.
        moreVideoStub = (ViewStub) findView(R.id.module_more_video_stub);
    }

    private PlayHelper getPlayHelper() {
        if (this.playHelper == null) {
            this.playHelper = new PlayHelper(
                    new PlayHelper.Listener() {
                        @Override
                        public void onIndexChanged(int index) {
                            // The index comes from the player and is checked against contents,
                            // because the list can change while playback continues.
                            if (contentAdapter == null || index < 0 || index >= contents.size())
                                return;

                            // An item with resType 100 makes the host activity show its play-all
                            // view.
                            if (contents.get(index).resType == 100) {
                                ((TabletMainActivity) hostActivity).showPlayAll();
                            }

                            //搜索页有header,位置后移一位
                            if (isSearch()) {
                                index++;
                            }
                            contentAdapter.refreshItem(index);
                        }

                        @Override
                        public CommonBean getItem(int index) {
                            // Returns null for an index outside contents, so the player can tell
                            // it ran past either end of the list.
                            if (index < 0 || index >= contents.size()) {
                                return null;
                            }
                            return contents.get(index);
                        }
                    }
            );
        }
        return this.playHelper;
    }

    private boolean isCartoon() {
        return TYPE_CARTOON.equals(this.type);
    }

    private boolean isMine() {
        return TYPE_MINE.equals(this.type);
    }

    private boolean isSearch() {
        return TYPE_SEARCH.equals(this.type);
    }

    private boolean isSong() {
        return TYPE_SONG.equals(this.type);
    }

    private boolean isStory() {
        return TYPE_STORY.equals(this.type);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab kind comes from the "tag" argument. When the fragment has no arguments it
        // behaves as the cartoon tab.
        Bundle data = this.getArguments();
        if (data != null) {
            this.type = data.getString("tag");
        } else {
            this.type = TYPE_CARTOON;
        }
        // The listener is registered here, before any views exist; mediaListener checks for a null
        // adapter for that reason.
        PlayerClient.get(getActivity()).addListener(this.mediaListener);
        // Both lists are created once here and passed to the adapters in initAdapters, so later
        // changes to them are what the adapters display.
        modules = new BeanList<>();
        contents = new BeanList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tablet_fragment_module;
    }

    private void showModule(int position) {
        // The title uses the clicked position, while the moduleType below is read from the
        // adapter's current selection.
        titleText.setText(modules.get(position).name);
        // The collect button starts hidden; only the server-backed cases below show it again.
        if (collectButton.getVisibility() == View.VISIBLE) {
            collectButton.setVisibility(View.GONE);
        }

        int currentModuleId = modules.get(navAdapter.getSelected()).moduleType;
        switch (currentModuleId) {
            // Album modules are paged from the server with the album row layout (item type 2)
            // through loadModules, the same request as song and story.
            case 1:
            case 4:
            case 5:
            case 6:
                //加载专辑
                contentAdapter.setItemType(2);
                if (collectButton.getVisibility() == View.GONE) {
                    collectButton.setVisibility(View.VISIBLE);
                    collectButton.setImageResource(R.drawable.tablet_favor_btn_selected);
                }
                loadModules();
                break;
            // Local lists are loaded in one go, so the footer is set to no more right away. An
            // empty list leaves contents empty after the earlier reset.
            case 10:
                List<CommonBean> albumList = DataManager.getInstance().getCollectedAlbums();
                if (albumList != null && albumList.size() > 0) {
                    contents.addAll(albumList);
                    contentAdapter.setItemType(2);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
            // Video modules use the video row layout (item type 3) and are paged from the server
            // through loadCartoon.
            case 15:
            case 16:
                contentAdapter.setItemType(3);
                if (collectButton.getVisibility() == View.GONE) {
                    collectButton.setVisibility(View.VISIBLE);
                    collectButton.setImageResource(R.drawable.tablet_favor_btn_selected);
                }
                loadCartoon();
                break;
            case 17:
                List videoList = DataManager.getInstance().getCollectedVideos();
                if (videoList != null && videoList.size() > 0) {
                    contents.addAll(videoList);
                    contentAdapter.setItemType(3);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
            case 9:
                List recordList = DataManager.getInstance().getPlayRecords();
                if (recordList != null && recordList.size() > 0) {
                    contents.addAll(recordList);
                    contentAdapter.setItemType(2);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
            case 11:
                List<CommonBean> downloadAlbumList = DataManager.getInstance().getDownloadedAlbums();
                if (downloadAlbumList != null && downloadAlbumList.size() > 0) {
                    contents.addAll(downloadAlbumList);
                    contentAdapter.setItemType(2);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;

        }
    }

    private void openDetail(int position) {
        if (position < 0 || position >= contents.size()) {
            return;
        }
        // A separate list with the same items, page and hasMore flag is passed on. The detail
        // screen can continue paging from where this list stopped, and later changes here do not
        // change that list.
        CommonBean info = contents.get(position);
        BeanList<CommonBean> sourceData = new BeanList<>();
        sourceData.setHasMore(contents.hasMore());
        sourceData.setPage(contents.getPage());
        sourceData.addAll(contents);

        DetailLauncher detailLauncher = DetailLauncher.with(getActivity());
        detailLauncher.open(sourceData, info, position);
    }

    private void openVideoDetail(int position) {
        if (position < 0 || position >= contents.size()) {
            return;
        }
        // Builds the same copy as openDetail, but the video player gets it together with the
        // tapped item and its index.
        CommonBean info = contents.get(position);
        BeanList<CommonBean> sourceData = new BeanList<>();
        sourceData.setHasMore(contents.hasMore());
        sourceData.setPage(contents.getPage());
        sourceData.addAll(contents);

        VideoLauncher.getInstance()
                .open(getActivity(), info, sourceData, position);
    }

    private void refreshCollectIcon() {
        // The icon shows whether the selected module is collected; this needs a valid selection.
        if (DataManager.getInstance().isCollected(modules.get(navAdapter.getSelected()))) {
            collectButton.setImageResource(R.drawable.tablet_favor_btn_selected);
        } else {
            collectButton.setImageResource(R.drawable.tablet_favor_btn_normal);
        }
    }

    private void updateVisibility() {
        // There is no break after song and story, so they fall through and show the title bar as
        // well as the condition bar. The search tab shows only the search header.
        switch (type) {
            case TYPE_SONG:
            case TYPE_STORY:
                conditionLayout.setVisibility(View.VISIBLE);
                //继续显示标题栏
            case TYPE_CARTOON:
            case TYPE_MINE:
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEARCH:
                searchHeadLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void loadData() {
        // rb stays null for the mine tab, so requestData returns without a network call.
        Request rb = null;
        switch (type) {
            case TYPE_SONG:
                // The number passed is the module header id the request helper expects for this
                // tab.
                rb = Requests.getModuleHeader(5);
                break;
            case TYPE_STORY:
                rb = Requests.getModuleHeader(6);
                break;
            case TYPE_CARTOON:
                rb = Requests.getCartoonHeader();
                break;
            case TYPE_SEARCH:
                rb = Requests.getHotKeys();
                break;
            case TYPE_MINE:
                // The mine tab builds its navigation from DataManager's local module list and
                // needs no request.
                modules.addAll(DataManager.getInstance().getModules());
                //不显示下标为4的模块
                modules.remove(4);
                // Only the selection is set here. This method does not show the selected module's
                // contents; that happens when showModule runs for a navigation click.
                navAdapter.setSelected(0);
                break;
        }
        requestData(rb);
    }

    @Override
    protected void setupViews() {
        // The order matters: initAdapters needs the search header view made in initViews, and
        // bindListeners needs both adapters and the collect button.
        initViews();
        updateVisibility();
        // Cartoon content starts with the video row layout (3) and all other tabs with the album
        // layout (2), the same two item types showModule switches between.
        int contentType = TYPE_CARTOON.equals(type) ? 3 : 2;
        initAdapters(contentType);
        bindListeners();
    }

    /**
     * Rebuilds the mine navigation from DataManager and keeps the selection on the same module,
     * matched by rid. It does nothing before the view exists or when nothing is selected.
     */
    public void refreshModules() {
        if (!this.viewCreated || navAdapter == null || navAdapter.getSelected() == -1)
            return;

        int oldSelected = navAdapter.getSelected();
        CommonBean oldModuleData = modules.get(oldSelected);
        if (oldModuleData == null)
            return;
        modules.clear();
        navAdapter.refresh();
        modules.addAll(DataManager.getInstance().getModules());
        //不显示下标为4的模块
        modules.remove(4);
        int newPosition = -1;
        // Finds the old module by rid. For example, if rid 7 was at index 5 and now sits at index
        // 3, index 3 is selected; if it is gone, the first item is selected.
        for (int i = 0; i < modules.size(); i++) {
            CommonBean info = modules.get(i);
            if (info.rid == oldModuleData.rid) {
                newPosition = i;
                break;
            }
        }
        if (newPosition == -1)
            newPosition = 0;

        navAdapter.setSelected(newPosition);
    }

    public void refreshContents() {
        if (!this.viewCreated)
            return;

        if (contentAdapter == null)
            return;

        int selected = navAdapter.getSelected();
        if (selected < 0 || selected >= modules.size() || modules.get(selected) == null)
            return;
        // Only the four locally stored module types are reloaded. Server-paged modules keep their
        // rows until the next navigation click.
        switch (modules.get(selected).moduleType) {
            case 10:
                // The list is cleared and redrawn before reading, so removing the last local item
                // leaves an empty list and no stale rows.
                contents.clear();
                contentAdapter.refresh();
                List<CommonBean> albumList = DataManager.getInstance().getCollectedAlbums();
                if (albumList != null && albumList.size() > 0) {
                    contents.addAll(albumList);
                    contentAdapter.setItemType(2);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
            case 17:
                contents.clear();
                contentAdapter.refresh();
                List videoList = DataManager.getInstance().getCollectedVideos();
                if (videoList != null && videoList.size() > 0) {
                    contents.addAll(videoList);
                    contentAdapter.setItemType(3);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
            case 9:
                contents.clear();
                contentAdapter.refresh();
                List recordList = DataManager.getInstance().getPlayRecords();
                if (recordList != null && recordList.size() > 0) {
                    contents.addAll(recordList);
                    contentAdapter.setItemType(2);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
            case 11:
                contents.clear();
                contentAdapter.refresh();
                List<CommonBean> downloadAlbumList = DataManager.getInstance().getDownloadedAlbums();
                if (downloadAlbumList != null && downloadAlbumList.size() > 0) {
                    contents.addAll(downloadAlbumList);
                    contentAdapter.setItemType(2);
                    contentAdapter.refresh();
                    contentAdapter.setNoMore(true);
                }
                break;
        }
    }

    private void initAdapters(int contentType) {
        // Each adapter gets the fragment's own list, and the navigation adapter also gets the tab
        // kind.
        navAdapter = new ModuleAdapter(modules, getContext(), type);
        contentAdapter = new ContentAdapter(contents, getContext(), contentType);
        navRecyclerView.setAdapter(navAdapter);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRecyclerView.setAdapter(contentAdapter);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //初始化header adapter
        if (isSearch()) {
            // Adding the header is what shifts every content row down by one on the search tab;
            // mediaListener and getPlayHelper make up for that offset.
            contentAdapter.addHeaderView(searchHeaderView);
        }
    }

    private void updateTitle(int position) {
        // Mine titles are set in showModule, so only the three server-backed module tabs are
        // handled here.
        if (isCartoon() || isSong() || isStory()) {
            titleText.setText(modules.get(position).name);
            if (!TYPE_MINE.equals(type)) {
                collectButton.setVisibility(View.VISIBLE);
                refreshCollectIcon();
            } else {
                collectButton.setVisibility(View.GONE);
            }
        }
    }

    private void parseModules(JSONObject response) {
        // Used for the search tab's hot keys: entries are read from the reply's "list" field.
        BeanList<CommonBean> moduleList = new PageListParser<CommonBean>().parse(response, "list", BeanParser.getInstance(), null, null);
        if (moduleList == null) {
            return;
        }
        modules.addAll(moduleList);
        navAdapter.refresh();
        //默认选择第一个
        if (!isSearch()) {
            navAdapter.setSelected(0);
        }
    }

    private void showMoreVideo(CommonBean info) {
        if (moreVideoHelper == null) {
            moreVideoHelper = new MoreVideoHelper(moreVideoStub, getActivity());
        }
        moreVideoHelper.show(info);
    }

    private void addContents(BeanList<CommonBean> result) {
        // A null or empty page leaves the list, page number and hasMore flag as they were.
        if (result == null || result.size() == 0) {
            return;
        }
        contents.addAll(result);
        // The page number and hasMore flag come from the parsed reply, so the next loadByType asks
        // for the page after it or stops.
        contents.setPage(result.getPage());
        contents.setHasMore(result.hasMore());
        contentAdapter.refresh();
        contentAdapter.finishLoading();
        // The no-more footer shows once the server reports no further pages.
        contentAdapter.setNoMore(!contents.hasMore());
    }

    public void requestData(Request rb) {
        if (rb == null) {
            return;
        }
        // Hot keys arrive as an object and are parsed by parseModules. Module headers for the
        // other tabs arrive as an array and go to addHotModules.
        if (isSearch()) {
            RequestTasks.objectTask().load(rb, new RequestCallbacks.OnSuccess<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            parseModules(response);
                        }
                    }, true, new RequestCallbacks.OnCache<JSONObject>() {
                        @Override
                        public void onCacheMiss() {
                        }

                        @Override
                        public void onCache(JSONObject response) {
                            parseModules(response);
                        }
                    },
                    new RequestCallbacks.OnError() {
                        @Override
                        public void onError(RequestError error) {
                            Logger.error(TAG, error.getErrorMessage());
                        }
                    });
        } else {
            RequestTasks.arrayTask().load(rb, new RequestCallbacks.OnSuccess<JSONArray>() {
                        @Override
                        public void onSuccess(JSONArray response) {
                            addHotModules(response);
                        }
                    },
                    true,
                    new RequestCallbacks.OnCache<JSONArray>() {
                        @Override
                        public void onCacheMiss() {
                        }

                        @Override
                        public void onCache(JSONArray response) {
                            addHotModules(response);
                        }
                    },
                    new RequestCallbacks.OnError() {
                        @Override
                        public void onError(RequestError error) {
                            Logger.error(TAG, error.getErrorMessage());
                        }
                    }
            );
        }
    }

    private void addHotModules(JSONArray response) {
        ArrayList<CommonBean> list = ListParser.parse(response,
                BeanParser.getInstance(), null);
        if (list == null) {
            return;
        }
        //hot渠道不添加这三个模块
        if(TextUtils.equals("hot", AppInfo.getChannel())){
            for( CommonBean info : list ){
                if(info.rid == 10000039
                        || info.rid == 10000040
                        || info.rid == 10000041){
                    continue;
                }
                modules.add(info);
            }
        }else{
            modules.addAll(list);
        }
        navAdapter.refresh();
        //默认选择第一个
        if (!isSearch()) {
            navAdapter.setSelected(0);
        }
    }

    private void handleResponse(JSONObject response) {
        // One reply carries both the content page under "list" and the search header data under
        // "nav".
        BeanList<CommonBean> result = new PageListParser<CommonBean>().parse(
                response,
                "list",
                BeanParser.getInstance(),
                null,
                null
        );

        BeanList<CommonBean> navData = new PageListParser<CommonBean>().parse(
                response,
                "nav",
                BeanParser.getInstance(),
                null,
                null
        );

        // The header is updated before rows are added; outside the search tab updateHeader ignores
        // the nav data.
        updateHeader(navData);
        addContents(result);
    }

    private void updateHeader(BeanList<CommonBean> navData) {
        // An empty or missing nav list keeps the header as it was, and resetting it is left to
        // refreshSearchHeader.
        if (isSearch() && navData != null && navData.size() != 0) {
            searchHeaderHolder.setData(navData);
        }
    }
}
