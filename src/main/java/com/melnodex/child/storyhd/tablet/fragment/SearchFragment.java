/*
 * Runs the tablet search screen: a hotkey list on one side and a 12-column result grid of mixed
 * sections on the other. Hotkeys load through loadData into parseHotkeys. A typed keyword
 * (searchByInput) or a picked hotkey (onHotkeyClick) goes through search, which resets paging and
 * calls loadResults, and the forwarder callbacks hand the response to parseSearchResult.
 * parseSearchResult groups the server modules by method code into titled sections of ModuleItems.
 * Only the audio section pages: later pages append audio items under the title index saved on page
 * 0 in audioHeaderIndex.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.data.GsonHolder;
import com.melnodex.child.storyhd.play.PlayLauncher;
import com.melnodex.child.storyhd.tablet.adapter.TabletAlbumAdapter;
import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.search.ModuleAdapter;
import com.melnodex.child.storyhd.tablet.search.ModuleItem;
import com.melnodex.child.storyhd.tablet.study.CocosLoadingActivity;
import com.melnodex.child.storyhd.tablet.study.PCocosLoadingActivity;
import com.melnodex.child.storyhd.tablet.utils.BitUtil;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.config.TimeUtils;
import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;
import com.melnodex.video.player.model.PlayerEvents;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment {
    static final String TAG = "SearchFragment";
    private ViewStub moreVideoStub;
    private MoreVideoView moreVideoView;
    private ViewStub moreAudioStub;
    private MoreVideoView moreAudioView;

    private RecyclerView albumList;
    /**
     * hotkeyList is the same list handed to hotkeyAdapter. parseHotkeys appends to it and notifies
     * the adapter, and getSelectedHotkey indexes it by the adapter's selection.
     */
    private BeanList<CommonBean> hotkeyList = new BeanList<>();
    private TabletAlbumAdapter hotkeyAdapter;

    private RecyclerView searchList;
    ModuleAdapter resultAdapter;
    private EditText searchEdit;
    /**
     * searchSource and keyword hold the current query so every load-more page reuses them; search
     * overwrites both.
     */
    private String searchSource;
    private String keyword;
    private DownloadStateListener loader = null;
    /**
     * Holds the last search call so loadResults can cancel it before starting the next one.
     */
    protected RequestManager request;
    /**
     * At 0, parseSearchResult replaces the adapter data and records the audio title index; at
     * higher values it appends.
     */
    public int pageIndex = 0;
    public int pageSize = 30;
    /**
     * Data index of the audio section's title item from page 0; audio items of later pages point
     * back to it so playAudio can find where the section starts.
     */
    private int audioHeaderIndex = 0;
    private PlayerEvents.PlayerEventListener stateListener = new SearchFavoriteRefresher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeListener in onDestroy; both look the controller up through getInstance,
        // so the listener stays attached for the fragment's lifetime.
        MainPlayController.getInstance(getActivity()).invoke(stateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainPlayController.getInstance(getActivity()).removeListener(stateListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tablet_fragment_module_search;
    }

    @Override
    protected void initViews() {
        // Views must be found first, since the list setup and the editor listener use albumList,
        // searchList and searchEdit.
        findViews();
        initLists();
        setEditorActionListener();
    }

    private void setEditorActionListener() {
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    void searchByInput(View v) {
        // The keyboard is hidden first, so it closes even when the search is then refused for lack
        // of network or for empty input.
        TimeUtils.hideKeyboard(getActivity(), v);
        if (!NetworkStateUtil.isNetworkReady()) {
            ToastUtil.show(AppConstants.TIP_SEARCH_NONETWORK);
            return;
        }
        // Whitespace-only input counts as empty and only shows the tip; the trimmed text is what
        // gets searched.
        if (searchEdit.getText() != null && !searchEdit.getText().toString().trim().equals("")) {
            String keyword = searchEdit.getText().toString().trim();
            // 搜索内容提交后，取消选中的专辑
            hotkeyAdapter.setPosition(-1);
            search(keyword, "input");
        } else {
            ToastUtil.show(AppConstants.TIP_SEARCH_TIP);
        }
    }

    private void initLists() {
        initHotkeyList();
        initResultList();
    }

    private void initResultList() {
        resultAdapter = new ModuleAdapter(null, getActivity());
        // resultAdapter starts with no data until the first search fills it; with the item
        // animator off, appended pages show without change animations.
        searchList.setLayoutManager(new GridLayoutManager(getActivity(), 12));
        searchList.setItemAnimator(null);
        resultAdapter.bindToRecyclerView(searchList);
        resultAdapter.setEnableLoadMore(true);
        // After each page, parseSearchResult calls loadMoreComplete or loadMoreEnd to re-arm or
        // stop this load-more.
        resultAdapter.setOnLoadMoreListener(new SearchLoadMoreListener(this), searchList);
        resultAdapter.setOnItemClickListener(new SearchItemClickListener(this));
        resultAdapter.setOnItemChildClickListener(new SearchItemChildClickListener(this));
    }

    void showVideoModule(CommonBean bean) {
        // Each module view is built from its ViewStub on first use and then reused; the flag is
        // true for the video view and false for the audio view.
        if (moreVideoView == null) {
            moreVideoView = new MoreVideoView(moreVideoStub, getActivity(), true);
        }
        moreVideoView.bind(bean);
    }

    void showAudioModule(CommonBean bean) {
        if (moreAudioView == null) {
            moreAudioView = new MoreVideoView(moreAudioStub, getActivity(), false);
        }
        moreAudioView.bind(bean);
    }

    void openGameItem(int position) {
        ModuleItem item = (ModuleItem) resultAdapter.getItem(position);
        // A click on a position without a bean, such as a title item, is ignored.
        if (item == null || item.getBean() == null) {
            return;
        }
        // Playback is paused before leaving for the loading activity.
        ControllerFactory.getTabletController(getActivity()).pauseIfPlaying();
        CommonBean bean = item.getBean();
        Intent intent;
        // origin 1 opens PCocosLoadingActivity and any other value opens CocosLoadingActivity;
        // both receive the bean's bundle as extras.
        if (bean.origin == 1) {
            intent = new Intent(getActivity(), PCocosLoadingActivity.class);
        } else {
            intent = new Intent(getActivity(), CocosLoadingActivity.class);
        }
        intent.putExtras(bean.toBundle());
        getActivity().startActivity(intent);
        UmengHelper.reportEvent("GameClick", "" + bean.tableId);
    }

    // Plays the audio items that follow the clicked item's header, starting at the clicked one
    final void playAudio(ModuleItem item, CommonBean bean, int position) {
        // An audio item's indexOffset is the data index of its section title, so the scan starts
        // just after it and collects consecutive type-16 items until another type, a missing bean
        // or the end of the data.
        int index = item.getIndexOffset();
        BeanList<CommonBean> audios = new BeanList<>();
        while (true) {
            index++;
            if (index >= resultAdapter.getItemCount()) {
                break;
            }
            ModuleItem next = (ModuleItem) resultAdapter.getItem(index);
            if (next == null || next.getBean() == null || next.getItemType() != 16) {
                break;
            }
            audios.add(next.getBean());
        }
        // The start index is the clicked item's place within that run. Example: a title at index 5
        // and a click at position 8 give 8 - 5 - 1 = 2, the third entry of audios (data indices 6,
        // 7, 8).
        PlayLauncher.withActivity(getActivity()).playChapters(audios, bean, position - item.getIndexOffset() - 1);
    }

    protected CommonBean getSelectedHotkey() {
        int position = hotkeyAdapter.getSelectedPosition();
        // Returns null when nothing is selected, such as after searchByInput sets the selection to
        // -1, or before any hotkeys have loaded.
        if (position < 0 || position >= hotkeyList.size()) {
            return null;
        }
        return hotkeyList.get(position);
    }

    final DownloadStateListener getLoader() {
        // Created on first use and reused, so every caller shares one listener wrapping a
        // SearchDataListener.
        if (loader == null) {
            loader = new DownloadStateListener(new SearchDataListener(this));
        }
        return loader;
    }

    protected boolean canDownload(CommonBean bean) {
        // A bean whose banList BitUtil rejects gets the ban toast and is refused.
        if (!BitUtil.isAllowed(bean.banList)) {
            ToastUtil.show(getActivity().getResources().getString(R.string.ban_down));
            return false;
        }

        return true;
    }

    private void initHotkeyList() {
        hotkeyAdapter = new TabletAlbumAdapter(hotkeyList, getContext(), false);
        // The first hotkey is marked selected from the start, even while the list is still empty.
        hotkeyAdapter.setPosition(0);
        albumList.setLayoutManager(new LinearLayoutManager(getContext()));
        albumList.setItemAnimator(null);
        albumList.setAdapter(hotkeyAdapter);
        hotkeyAdapter.setOnItemSelectedListener(new SearchTabSelectListener(this));
    }

    final void onHotkeyClick(int position) {
        // The keyword is read from the adapter's selected position, not from the position
        // argument.
        keyword = hotkeyList.get(hotkeyAdapter.getSelectedPosition()).title;
        search(keyword, "hotkey");
    }

    public void search(String keyword, String source) {
        // Clearing the adapter first removes the previous keyword's results while the new request
        // runs.
        resultAdapter.setNewData((List<ModuleItem>) null);
        // pageIndex and audioHeaderIndex go back to 0, so the response is handled as a fresh first
        // page.
        pageIndex = 0;
        audioHeaderIndex = 0;
        this.keyword = keyword;
        this.searchSource = source;

        loadResults();
    }

    final void loadResults() {
        if (resultAdapter != null) {
            // The adapter gets the current keyword and source with every page, not only the first.
            resultAdapter.setSourceParams(keyword, searchSource);
        }
        // Later pages pass 4 as the show-audio argument, and the first page passes -1.
        int showAudio = pageIndex > 0 ? 4 : -1;
        // 不同的后续加载不同的模块
        HttpRequest httpRequest = ApiUrl.buildSearchV2Request(keyword, searchSource, pageIndex, pageSize,
                showAudio);
        // Any call still held from a previous page or keyword is cancelled before a new one
        // starts, so request always refers to the latest call.
        if (request != null) {
            request.cancel();
        }

        request = RequestManager.newCall();
        request.execute(httpRequest, new SearchSuccessForwarder(this),
                true, new SearchResultForwarder(this), new SearchErrorForwarder(this));
    }

    void parseSearchResult(JSONObject data) {
        if (data == null) {
            return;
        }

        // cdnhost is the base URL given to every module's bean converter; a missing key yields the
        // default.
        String baseUrl = JsonUtils.getString(data, "cdnhost", "");
        JSONArray list;
        try {
            // A failure reading list, or a null list, ends parsing with the adapter left as it
            // was.
            list = JsonUtils.getJSONArray(data, "list");
        } catch (Exception e) {
            return;
        }
        if (list == null) {
            return;
        }

        BeanList<CommonBean> audioList = null;
        BeanList<CommonBean> audioCollList = null;
        BeanList<CommonBean> videoList = null;
        BeanList<CommonBean> videoCollList = null;
        BeanList<CommonBean> studyList = null;
        try {
            for (int i = 0, count = list.length(); i < count; ++i) {
                JSONObject json = list.getJSONObject(i);
                ObjectPageParser<CommonBean> parser = new ObjectPageParser<>();
                // Each module is parsed from its own list field, filtered by TargetIdFilter and
                // passed through FavoriteBeanProcessor.
                BeanList<CommonBean> beanList = parser.parsePage(json, "list", CommonBeanConverter.forBaseUrl(baseUrl),
                        new TargetIdFilter(this, 0),
                        new FavoriteBeanProcessor(this));
                int method = JsonUtils.getInt(json, "method", 0);
                // Empty modules are skipped before the switch, so a section's variable stays null
                // unless the server sent items for it.
                if (beanList == null || beanList.size() == 0) {
                    continue;
                }
                // Unlisted method codes are dropped, and when two modules share a code the later
                // one wins.
                switch (method) {
                    case 16:
                        videoList = beanList;
                        break;
                    case 15:
                        videoCollList = beanList;
                        break;
                    case 1:
                        audioCollList = beanList;
                        break;
                    case 27:
                        studyList = beanList;
                        break;
                    case 4:
                        audioList = beanList;
                        break;
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
            // keep the modules parsed so far
        }

        // Only the audio section can set hasMore to true, so a page without audio ends load-more.
        boolean hasMore = false;
        List<ModuleItem> moduleItems = new ArrayList<>();

        // The whole video list goes into a single type-15 item under its title, not one item per
        // bean.
        if (videoList != null && videoList.size() > 0) {
            moduleItems.add(ModuleItem.createTitle("视频"));
            ModuleItem moduleItem = new ModuleItem(15);
            moduleItem.setVideoList(videoList);
            moduleItems.add(moduleItem);
        }

        if (videoCollList != null && videoCollList.size() > 0) {
            moduleItems.add(ModuleItem.createTitle("视频合集"));
            // headerIndex is the title's index in moduleItems and is stored on each collection
            // item.
            int headerIndex = moduleItems.size() - 1;
            // At most 3 video collections are shown; the rest of the module is not used.
            for (int i = 0, size = Math.min(videoCollList.size(), 3); i < size; ++i) {
                moduleItems.add(ModuleItem.createVideoCollItem(videoCollList.get(i), headerIndex));
            }
        }

        if (audioCollList != null && audioCollList.size() > 0) {
            moduleItems.add(ModuleItem.createTitle("音频合集"));
            int headerIndex = moduleItems.size() - 1;
            // At most 4 audio collections are shown.
            for (int i = 0, size = Math.min(audioCollList.size(), 4); i < size; ++i) {
                moduleItems.add(ModuleItem.createAudioCollItem(audioCollList.get(i), headerIndex));
            }
        }

        if (studyList != null && studyList.size() > 0) {
            moduleItems.add(ModuleItem.createTitle("课件"));
            // At most 3 study items are shown, each as a type-13 item.
            for (int i = 0, size = Math.min(3, studyList.size()); i < size; ++i) {
                moduleItems.add(new ModuleItem(13, studyList.get(i)));
            }
        }

        if (audioList != null && audioList.size() > 0) {
            // The paging state for the whole search comes from the audio module alone.
            hasMore = audioList.hasMore();
            int headerIndex = 0;
            // Page 0 adds the title and saves its index; later pages add no title and point to the
            // saved index, which stays valid because page 0 replaces the data and later pages only
            // append. Example: a video title and item at 0 and 1 put the audio title at 2, so
            // audio items on every page get offset 2.
            if (pageIndex == 0) {
                moduleItems.add(ModuleItem.createTitle("音频"));
                headerIndex = moduleItems.size() - 1;
                audioHeaderIndex = headerIndex;
            } else {
                headerIndex = audioHeaderIndex;
            }
            for (int i = 0; i < audioList.size(); ++i) {
                ModuleItem moduleItem = new ModuleItem(16, audioList.get(i));
                moduleItem.setIndexOffset(headerIndex);
                moduleItems.add(moduleItem);
            }
        }

        // With nothing to show, load-more is ended.
        if (moduleItems.size() == 0) { // 没有更多数据了
            resultAdapter.loadMoreEnd();
            return;
        }
        // Page 0 replaces the adapter data; later pages append to it.
        if (pageIndex == 0) {
            resultAdapter.setNewData(moduleItems);
        } else {
            resultAdapter.addData(moduleItems);
        }
        // loadMoreComplete lets the next scroll to the end ask for another page; loadMoreEnd stops
        // further loading.
        if (hasMore) {
            resultAdapter.loadMoreComplete();
        } else {
            resultAdapter.loadMoreEnd();
        }
    }

    private void findViews() {
        albumList = (RecyclerView) findView(R.id.rv_album);
        searchList = (RecyclerView) findView(R.id.rv_search);
        searchEdit = (EditText) findView(R.id.search_head_edit);
        moreVideoStub = (ViewStub) findView(R.id.module_more_video_stub);
        moreAudioStub = (ViewStub) findView(R.id.module_more_audio_stub);
    }

    @Override
    protected void loadData() {
        // The response goes to parseHotkeys through the forwarders; errors go to
        // SearchErrorLogForwarder.
        HttpRequest httpRequest = ApiUrl.buildHotkeyRequest();
        RequestManager.newCall().execute(httpRequest, new SearchDataSuccessForwarder(this),
                true, new SearchDataResultForwarder(this), new SearchErrorLogForwarder(this));
    }

    void parseHotkeys(JSONObject json) {
        try {
            // list is read as a string, then parsed by Gson as a JSON array of strings; a missing
            // or empty value, or an empty array, leaves hotkeyList unchanged.
            String jsonArray = JsonUtils.getString(json, "list");
            if (TextUtils.isEmpty(jsonArray)) {
                return;
            }
            List<String> list = (List<String>) GsonHolder.getInstance().fromJson(jsonArray, new TypeToken<List<String>>() {
            }.getType());
            if (list == null || list.size() == 0) {
                return;
            }
            List<CommonBean> beans = new ArrayList<>();
            // Each keyword becomes a CommonBean that carries only its title, which onHotkeyClick
            // later sends as the search keyword.
            for (String item : list) {
                CommonBean bean = new CommonBean();
                bean.title = item;
                beans.add(bean);
            }
            // New beans are appended to whatever the list already holds, then the adapter is told
            // to redraw.
            hotkeyList.addAll(beans);
            hotkeyAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
