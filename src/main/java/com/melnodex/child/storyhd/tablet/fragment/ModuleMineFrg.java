/*
 * Shows the user's own content as a category list built from FavoriteManager home items, with a
 * page list that changes with the selected category. Codes 10, 11 and 17 show favorites of one
 * collection type, plus an album column whose first row is a synthetic "all" entry. Code 9 shows
 * recent favorites, and the other listed codes page in data through loadNextByKey or loadNext.
 * Picking an album reloads the page from favorites or from media records under that album.
 * EventBus events on favorite or download changes rebuild the category list or reload the current
 * type. Registration runs from onCreate to onDestroy.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.db.DatabaseManager;
import com.melnodex.child.storyhd.db.download.DownCollHelper.CollType;
import com.melnodex.child.storyhd.db.entity.DownloadRecord;
import com.melnodex.child.storyhd.db.entity.MediaRecord;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.child.storyhd.tablet.adapter.ModuleAlbumAdapter;
import com.melnodex.child.storyhd.tablet.popup.DeletePopupWindow;
import com.melnodex.video.AppInfo;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.ad3.FavoritesChangedEvent;
import com.melnodex.video.ad3.DownloadsChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class ModuleMineFrg extends ModuleBaseFrg {
    /**
     * Rows of the album column. After loadByType, index 0 is always the "all" bean. Its selected
     * position decides which album getSelectedAlbum reports to playback.
     */
    ModuleAlbumAdapter albumAdapter; // 我的专辑适配器
    private RecyclerView albumList; // 我的专辑列表
    /**
     * Last type passed to loadByType. Download events and emptied albums reload this type, not the
     * one read from the current category. It is null until loadByType has run once.
     */
    private CollType selectedType;

    @Override
    protected int getLayoutId() {
        return R.layout.tablet_fragment_module_mine;
    }

    @Override
    protected boolean isGridLayout() {
        return true;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        titleLayout.setVisibility(View.VISIBLE);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        albumList = (RecyclerView) findView(R.id.rv_down_album);
        albumList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data. loadByType fills it through setNewData each time a type with
        // favorites is shown.
        albumAdapter = new ModuleAlbumAdapter(null);
        albumAdapter.bindToRecyclerView(albumList);
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight moves before the null check, so a null row is still marked
                // selected but nothing loads.
                albumAdapter.setSelectedPosition(position);
                CommonBean bean = (CommonBean) albumAdapter.getItem(position);
                if (bean != null) {
                    // onBeanChanged also clears pageList, but clearList runs first here so the
                    // base class resets its own paging state too.
                    clearList();
                    onBeanChanged(bean);
                }
            }
        });
    }

    @Override
    protected void onItemSelected(int position) {
        clearList();
        refreshTab(position);
    }

    private void refreshTab(int op) {
        // The title is taken from position op, while the branch code below is read from the
        // adapter's current selection.
        titleView.setText(dataList.get(op).title);
        // The favor button is hidden for every category first. Only the audio (1, 4, 5, 6) and
        // video (15, 16) branches show it again, with the selected image.
        if (favorButton.getVisibility() == View.VISIBLE) {
            favorButton.setVisibility(View.GONE);
        }
        // The album column is hidden up front. Only loadByType shows it again, and only when that
        // type has favorites.
        hideAlbums();
        final int type = dataList.get(adapter.getSelectedPosition()).method;
        switch (type) {
            case 9: {
                final List<CommonBean> mineFav = FavoriteManager.getInstance().loadRecent();
                // With no recent favorites, the page stays empty and its view type is left as it
                // was.
                if (mineFav != null && mineFav.size() > 0) {
                    pageList.addAll(mineFav);
                    pageAdapter.setViewType(2);
                    pageAdapter.notifyDataSetChanged();
                    pageAdapter.setEnableLoadMore(true);
                }
                break;
            }
            case 10: {
                loadByType(CollType.SONG);
                break;
            }
            case 11: {
                loadByType(CollType.STORY);
                break;
            }
            case 17: {
                loadByType(CollType.VIDEO);
                break;
            }
            // Codes not named in this switch load nothing and leave the page empty.
            case 1:
            case 4:
            case 5:
            case 6: { // 音频
                pageAdapter.setViewType(2);
                if (favorButton.getVisibility() == View.GONE) {
                    favorButton.setVisibility(View.VISIBLE);
                    favorButton.setImageResource(R.drawable.tablet_favor_btn_selected);
                }
                loadNextByKey();
                break;
            }
            case 15:
            case 16: { // 视频
                pageAdapter.setViewType(3);
                if (favorButton.getVisibility() == View.GONE) {
                    favorButton.setVisibility(View.VISIBLE);
                    favorButton.setImageResource(R.drawable.tablet_favor_btn_selected);
                }
                loadNext();
                break;
            }
        }
    }

    /**
     * fetchByType knows only codes 10, 11 and 17. A type whose code is anything else gives an
     * empty list, and the album column stays hidden.
     */
    private void loadByType(CollType type) {
        selectedType = type;
        final List<CommonBean> list = fetchByType(type.getTypeCode());
        if (list != null && list.size() != 0) {
            pageList.addAll(list);
            pageAdapter.setViewType(type.getViewType());
            pageAdapter.notifyDataSetChanged();
            pageAdapter.setEnableLoadMore(true);
            albumList.setVisibility(View.VISIBLE);
            // Albums are the download collection records of this type. The "all" bean goes in
            // front and is selected, which matches the favorites just loaded.
            List<CommonBean> albums = DownloadRecord.toCommonBeanList(DatabaseManager.getInstance().getDownCollHelper().queryByType(type));
            albums.add(0, createAllBean(type));
            albumAdapter.setNewData(albums);
            albumAdapter.setSelectedPosition(0);
        } else {
            albumList.setVisibility(View.GONE);
        }
    }

    /**
     * A tableId of -1 marks this bean. onBeanChanged then loads all favorites of bean.method, and
     * playItem2 gives it origin 0.
     */
    private CommonBean createAllBean(CollType type) {
        CommonBean bean = new CommonBean();
        bean.tableId = -1;
        bean.title = "全部";
        bean.method = type.getTypeCode();
        return bean;
    }

    private void hideAlbums() {
        albumList.setVisibility(View.GONE);
    }

    /**
     * Example: an album with tableId 42 loads media records whose parent id is "42". The "all"
     * bean with method 11 loads story favorites instead. The view type is 3 for methods 15, 16 and
     * 17, and 2 for any other. An empty result leaves the page cleared.
     */
    public void onBeanChanged(CommonBean bean) {
        int spanCount = getSpanCount(bean.method);
        pageList.clear();
        pageAdapter.notifyDataSetChanged();
        List<CommonBean> items = new ArrayList<>();
        if (bean.tableId == -1) {
            items = fetchByType(bean.method);
        } else {
            items = MediaRecord.toCommonBeanList(DatabaseManager.getInstance().getMediaHelper().queryByParentId(bean.tableId + ""));
        }
        if (items != null && items.size() > 0) {
            pageList.addAll(items);
            pageAdapter.setViewType(spanCount);
            pageAdapter.notifyDataSetChanged();
            pageAdapter.setEnableLoadMore(true);
        }

    }

    /**
     * Any code other than 10, 11 and 17 returns the empty ArrayList created here. FavoriteManager
     * may return null, so callers check for null.
     */
    private List<CommonBean> fetchByType(int type) {
        List<CommonBean> items = new ArrayList<>();
        switch (type) {
            case 10:
                items = FavoriteManager.getInstance().loadMusicFavorites();
                break;
            case 11:
                items = FavoriteManager.getInstance().loadStoryFavorites();
                break;
            case 17:
                items = FavoriteManager.getInstance().getAnimFavorites();
                break;
        }
        return items;
    }

    @Override
    protected void loadData() {
        dataList.addAll(FavoriteManager.getInstance().getHomeItems());
        // Drops the item at index 4, so getHomeItems must return at least five items or remove
        // throws IndexOutOfBoundsException. syncCollectData repeats this step.
        dataList.remove(4);
        adapter.setPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncCollectData(FavoritesChangedEvent event) {
        // Events that arrive before the first load finishes are dropped.
        if (!dataLoaded) {
            return;
        }
        if (null != adapter) {
            int position = adapter.getSelectedPosition();
            if (position == -1) {
                return;
            }
            CommonBean info = dataList.get(adapter.getSelectedPosition());
            if (info == null) {
                return;
            }
            dataList.clear();
            adapter.notifyDataSetChanged();

            dataList.addAll(FavoriteManager.getInstance().getHomeItems());
            dataList.remove(4);
            int cur = -1;
            for (int i = 0; i < dataList.size(); i++) {
                CommonBean other = dataList.get(i);
                if (info.tableId == other.tableId) {
                    cur = i;
                    break;
                }
            }
            int newPos = 0;
            if (cur != -1) {
                newPos = cur;
            }
            adapter.setPosition(newPos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDownloadData(DownloadsChangedEvent event) {
        if (!dataLoaded) {
            return;
        }
        if (null != pageAdapter) {
            int adapterPosition = adapter.getSelectedPosition();
            if (adapterPosition < 0 || adapterPosition >= dataList.size() ||
                    dataList.get(adapterPosition) == null) {
                return;
            }
            final int adapterLevelType = dataList.get(adapterPosition).method;
            switch (adapterLevelType) {
                case 10:
                case 11:
                case 17:
                    clearList();
                    loadByType(selectedType);
                    break;
            }
        }
    }

    @Override
    protected void playItem(int position) {
        int adapterPosition = adapter.getSelectedPosition();
        if (adapterPosition >= 0 && adapterPosition < dataList.size() &&
                dataList.get(adapterPosition) != null) {
            int adapterLevelType = dataList.get(adapterPosition).method;
            switch (adapterLevelType) {
                case 1:
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                case 6: {
                    playAt(position);
                    break;
                }
                case 15:
                case 16:
                case 17: { // 播放视频
                    playItem2(position);
                    break;
                }
            }
        }
    }

    /**
     * The selected album, or null if none, goes to the player with a copy of the page that keeps
     * the same page number and hasMore flag. origin is written into the album bean held by
     * albumAdapter, so the change stays for later plays. The "all" bean gets 0. An album whose
     * origin is still 0 takes the origin of the clicked item.
     */
    protected void playItem2(int position) {
        if (position >= 0 && position < pageList.size()) {
            CommonBean bean = getSelectedAlbum();
            if (bean != null && bean.tableId == -1) {
                bean.origin = 0;
            } else if (bean != null && bean.origin == 0) {
                bean.origin = pageList.get(position).origin;
            }
            final BeanList<CommonBean> playList = new BeanList<>();
            playList.setHasMore(pageList.hasMore());
            playList.setPage(pageList.getPage());
            playList.addAll(pageList);
            PlayerControllerFactory.getInstance().play(getActivity(), bean, playList, position);
        }
    }

    /**
     * Returns null when the album column is hidden or nothing is selected, for example on the
     * audio or video categories.
     */
    private CommonBean getSelectedAlbum() {
        if (null != albumAdapter && albumAdapter.getSelectedPosition() >= 0
                && albumList.getVisibility() == View.VISIBLE) {
            return (CommonBean) albumAdapter.getItem(albumAdapter.getSelectedPosition());
        }
        return null;
    }

    @Override
    protected void onPageChanged(int position) {
        final int adapterLevel = adapter.getSelectedPosition();
        // This checks the category row index, not its method code. Only rows 1, 2 and 3 offer
        // deletion.
        if (adapterLevel != 1 && adapterLevel != 2 && adapterLevel != 3) {
            return;
        }
        if (position >= 0 && position < pageList.size()) {
            // The prompt is built from the two string resources placed around the item's title.
            DeletePopupWindow.getInstance(getContext()).setListener(new MineConfirmCallback(this, position)).showWithTitle(recyclerView, AppInfo.getString(R.string.delete_sure) + pageList.get(position).title + AppInfo.getString(R.string.ma));
        }
    }

    /**
     * Removes the favorite and its media record by tableId, then treats bean.cover as the id of
     * the parent album. Example: if cover is "12" and no media remain under "12", collection
     * record 12 is deleted and the current type is reloaded. That reload already refreshes the
     * page, so the final notify is skipped.
     */
    final void removeItem(int position) {
        CommonBean bean = pageList.get(position);
        FavoriteManager.getInstance().removeFavorite(bean);
        DatabaseManager.getInstance().getMediaHelper().deleteByRid(bean.tableId);
        pageList.remove(position);
        boolean needReload = false;
        if (!TextUtils.isEmpty(bean.cover)) {
            final long count = DatabaseManager.getInstance().getMediaHelper().countByParentId(bean.cover);
            if (count <= 0) {
                int rid = 0;
                try {
                    rid = Integer.parseInt(bean.cover);
                } catch (Exception e) {
                }
                if (rid <= 0) {
                    pageAdapter.notifyDataSetChanged();
                    return;
                }
                DatabaseManager.getInstance().getDownCollHelper().deleteByRid(rid);
                clearList();
                loadByType(selectedType);
                needReload = true;
            }
        }
        if (!needReload) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onEmpty() {
        int pos = adapter.getSelectedPosition();
        if (pos >= 0 && pos < dataList.size() && pageList.hasMore()) {
            int type = dataList.get(adapter.getSelectedPosition()).method;
            switch (type) {
                case 1:
                case 4:
                case 5:
                case 6: {
                    loadNextByKey();
                    break;
                }
                case 15:
                case 16: {
                    loadNext();
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both subscribers run on the main thread while the fragment is alive. onDestroy must
        // unregister so the bus does not keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The returned value is passed to setViewType, with 3 for the video codes 15, 16 and 17 and 2
     * otherwise.
     */
    private int getSpanCount(int method) {
        switch (method) {
            case 17:
            case 15:
            case 16: { // 视频
                return 3;
            }
        }
        return 2;
    }
}
