/*
 * Shows a study category screen: a nav list on the left and, for the selected category, either a
 * video list or a 4-column grid of study items. The nav starts with one local "全部" entry and gains
 * the server's entries from the first non-video response. Selecting a nav sets the title bar and
 * clears both lists and their paging state, then loadCategory requests the page held in videoItems
 * or audioItems. The response returns to parseStudyData with the same isVideo flag, and
 * appendVideos or appendAudios adds it, advances the page and re-arms or ends load-more. A nav
 * counts as video only when its method is 15.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.tablet.adapter.ModuleContentAdapter;
import com.melnodex.child.storyhd.tablet.adapter.StudyAdapter;
import com.melnodex.child.storyhd.tablet.adapter.TabletAlbumAdapter;
import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.child.storyhd.tablet.utils.BitUtil;
import com.melnodex.child.storyhd.tablet.utils.GridSpacingDecoration;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;

import org.json.JSONObject;

public class StudyFragment extends BaseFragment {
    static final String TAG = "StudyFragment";
    private RecyclerView navList;
    private RecyclerView videoList;
    private RecyclerView studyList;
    private View titleLayout;
    private TextView titleText;
    private ImageView collectButton;

    TabletAlbumAdapter navAdapter;
    ModuleContentAdapter videoAdapter;
    StudyAdapter audioAdapter;
    /**
     * navItems is the list handed to navAdapter, so its indices match the adapter's selected
     * position.
     */
    BeanList<CommonBean> navItems = new BeanList<>();
    /**
     * videoItems and audioItems are handed to their adapters at construction and also carry each
     * list's next page number and hasMore flag.
     */
    BeanList<CommonBean> videoItems = new BeanList<>();
    private BeanList<CommonBean> audioItems = new BeanList<>();
    /**
     * Set once the server's nav entries have been added, so later responses don't add them again.
     */
    private boolean navLoaded;
    private DownloadStateListener loader = null;

    @Override
    protected void initViews() {
        findViews();
        initLists();
        initCollectButton();
    }

    protected void findViews() {
        navList = (RecyclerView) findView(R.id.rv_album);
        videoList = (RecyclerView) findView(R.id.rv_video);
        studyList = (RecyclerView) findView(R.id.rv_study);
        titleLayout = findView(R.id.title_layout);
        titleText = (TextView) findView(R.id.title_layout_title);
        collectButton = (ImageView) findView(R.id.title_layout_collect);
    }

    private void initLists() {
        initNavList();
        initVideoList();
        initStudyList();
    }

    private void initNavList() {
        CommonBean nav = new CommonBean();
        // The local entry has tableId 121 and method 29, so it passes loadCategory's tableId check
        // and is shown as a grid category; setPosition(0) below selects it, giving loadData a nav
        // to load.
        nav.tableId = 121;
        nav.title = "全部";
        nav.method = 29;
        navItems.add(nav);

        navAdapter = new TabletAlbumAdapter(navItems, getContext(), false);
        navAdapter.setPosition(0);
        navList.setLayoutManager(new LinearLayoutManager(getContext()));
        navList.setItemAnimator(null);
        navList.setAdapter(navAdapter);
        navAdapter.setOnItemSelectedListener(new StudyTabSelectListener(this));
    }

    private void initVideoList() {
        videoAdapter = new ModuleContentAdapter(3, videoItems);
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        videoList.setItemAnimator(null);
        videoList.setAdapter(videoAdapter);
        videoAdapter.setEnableLoadMore(true);
        // Scrolling to the end of videoList asks for the next page through StudyLoadMoreListener.
        videoAdapter.setOnLoadMoreListener(new StudyLoadMoreListener(this), videoList);
        videoAdapter.setOnItemClickListener(new StudyItemClickListener(this));
        videoAdapter.setOnItemChildClickListener(new StudyItemChildClickListener(this));
    }

    final DownloadStateListener getLoader() {
        // Created once and reused by all callers.
        if (loader == null) {
            loader = new DownloadStateListener(new StudyDataListener(this));
        }
        return loader;
    }

    protected boolean canDownload(CommonBean bean) {
        // Downloads need a selected nav, and both the nav's banList and the bean's banList must
        // pass BitUtil; a null bean skips the second check, and each refusal shows the ban toast.
        if (getSelectedNav() == null) {
            return false;
        }
        if (!BitUtil.isAllowed(getSelectedNav().banList)) {
            ToastUtil.show(getActivity().getResources().getString(R.string.ban_down));
            return false;
        }
        if (bean != null && !BitUtil.isAllowed(bean.banList)) {
            ToastUtil.show(getActivity().getResources().getString(R.string.ban_down));
            return false;
        }
        return true;
    }

    private void initStudyList() {
        // The spacing is twice the study_item_decation_margin dimension, truncated to int before
        // doubling, for 4 columns to match the GridLayoutManager span count below.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(
                4,
                (int)getResources().getDimension(R.dimen.study_item_decation_margin) * 2, false, 1);
        itemDecoration.setEdgeFlags(true, true, true, true);
        studyList.addItemDecoration(itemDecoration);

        studyList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        studyList.setItemAnimator(null);
        audioAdapter = new StudyAdapter(audioItems);
        studyList.setAdapter(audioAdapter);
        audioAdapter.setEnableLoadMore(true);
        audioAdapter.setOnLoadMoreListener(new StudyGridLoadMoreListener(this), studyList);
        audioAdapter.setOnItemClickListener(new StudyGridItemClickListener(this));
    }

    private void initCollectButton() {
        collectButton.setOnClickListener(new StudyFavoriteClickListener(this));
    }

    final void onNavSelected(int position) {
        // Order matters: the title and list visibility read the new selection, and resetLists sets
        // the page counters back to 0 before loadCategory reads them.
        showNavTitle(position);
        resetLists();
        loadCategory(getSelectedNav());
    }

    protected void showNavTitle(int position) {
        // Only video categories show the title bar and collect button, and the button's icon is
        // refreshed from FavoriteManager.
        if (isVideoNav()) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(navItems.get(position).title);
            collectButton.setVisibility(View.VISIBLE);
            updateCollectIcon();
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    } 

    private void resetLists() {
        // Only one of the two lists is visible at a time. Both are cleared and set back to page 0
        // with hasMore true, whichever category was shown before.
        videoList.setVisibility(isVideoNav() ? View.VISIBLE : View.INVISIBLE);
        studyList.setVisibility(!isVideoNav() ? View.VISIBLE : View.INVISIBLE);
        audioItems.clear();
        audioAdapter.notifyDataSetChanged();
        audioItems.setPage(0);
        audioItems.setHasMore(true);
        videoItems.clear();
        videoAdapter.notifyDataSetChanged();
        videoItems.setPage(0);
        videoItems.setHasMore(true);
    }

    final void updateCollectIcon() {
        if (FavoriteManager.getInstance().isFavorite(getSelectedNav())) {
            collectButton.setImageResource(R.drawable.tablet_favor_btn_selected);
        } else {
            collectButton.setImageResource(R.drawable.tablet_favor_btn_normal);
        }
    }

    final CommonBean getSelectedNav() {
        // Returns null when the adapter or list isn't ready, nothing is selected, or the list is
        // empty.
        if (navAdapter == null || navAdapter.getSelectedPosition() < 0 || navItems == null || navItems.size() == 0) {
            return null;
        }
        return navItems.get(navAdapter.getSelectedPosition());
    }

    @Override
    protected void loadData() {
        // On first load the selected nav is the local entry at position 0.
        loadCategory(getSelectedNav());
    }

    void loadCategory(CommonBean nav) {
        // Nothing is requested without a nav, or when its tableId is 0 or below.
        if (nav == null || nav.tableId <= 0) {
            return;
        }

        // isVideo is fixed when the request is sent and carried by all three callbacks, so the
        // response is appended to the list it was requested for.
        boolean isVideo = nav.method == 15;
        int page = isVideo ? videoItems.getPage() : audioItems.getPage();
        HttpRequest req = ApiUrl.buildCategoryListRequest(page, nav.tableId);
        RequestManager.newCall().execute(req, new StudyJsonCallback(this, isVideo),
                true, new StudyDataResultForwarder(this, isVideo), new StudyErrorForwarder(this, isVideo));
    }

    protected void parseStudyData(JSONObject json, boolean isVideo) {
        // A response without data is ignored entirely, including any nav it holds.
        if (json == null || !json.has("data")) {
            return;
        }
        String cdnHost = JsonUtils.getString(json, "cdnhost", "");
        ObjectPageParser<CommonBean> parser = new ObjectPageParser<>();
        BeanList<CommonBean> list = parser.parsePage(json, "data", CommonBeanConverter.forBaseUrl(cdnHost), null, null);
        // Nav entries are read only from non-video responses, and before the empty check, so they
        // load even when the data list is empty.
        if (!isVideo) {
            parseNav(json, cdnHost);
        }

        // An empty page ends load-more for the matching list.
        if (list == null || list.size() == 0) {
            if (isVideo) {
                videoAdapter.loadMoreEnd();
            } else {
                audioAdapter.loadMoreEnd();
            }
            return;
        }
        if (isVideo) {
            appendVideos(list);
        } else {
            appendAudios(list);
        }
    }

    private boolean isVideoNav() {
        CommonBean nav = getSelectedNav();
        // The local default entry, with method 29, is therefore never a video category.
        return nav != null && nav.tableId > 0 ? nav.method == 15 : false;
    }

    private void appendVideos(BeanList<CommonBean> list) {
        for (CommonBean bean : list) {
            // Every video bean gets likeCount 4 before the adapter sees it.
            bean.likeCount = 4;
        }
        // The next page is one past the response's page: a response for page 0 sets page 1 for the
        // following load-more.
        videoItems.setPage(list.getPage() + 1);
        videoItems.setHasMore(list.hasMore());
        videoAdapter.addData(list);
        if (videoItems.hasMore()) {
            videoAdapter.loadMoreComplete();
        } else {
            videoAdapter.loadMoreEnd();
        }
    }

    private void appendAudios(BeanList<CommonBean> list) {
        // Same paging as appendVideos, applied to the study grid.
        audioItems.setPage(list.getPage() + 1);
        audioItems.setHasMore(list.hasMore());
        audioAdapter.addData(list);
        if (audioItems.hasMore()) {
            audioAdapter.loadMoreComplete();
        } else {
            audioAdapter.loadMoreEnd();
        }
    }

    private void parseNav(JSONObject json, String cdnHost) {
        // navLoaded stays false when the nav array is empty, so a later response can still fill
        // the nav.
        if (navLoaded) {
            return;
        }
        ObjectPageParser<CommonBean> parser = new ObjectPageParser<>();
        BeanList<CommonBean> nav = parser.parsePage(json, "nav", CommonBeanConverter.forBaseUrl(cdnHost), null, null);
        if (nav == null || nav.size() == 0) {
            return;
        }

        navLoaded = true;
        // Server entries are appended after the local entry, which stays at index 0, so the
        // current selection does not move.
        this.navItems.addAll(nav);
        navAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tablet_fragment_module_study;
    }
}
