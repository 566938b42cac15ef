/*
 * Binds the mixed rows of a search result screen, sending each ModuleItem type to its own layout
 * and binding routine, and gives the outer grid a span size for each type. A video row hosts a
 * nested horizontal SearchVideoAdapter that pages in more results. Its load-more listener bumps
 * pageIndex and calls loadMore, which sends a request for sourceType and sourceId. Both JSON
 * callbacks then feed the reply to appendPageData. pageIndex and videoAdapter are state shared
 * across these calls. setSourceParams supplies the request parameters, and appendPageData relies
 * on a video row having been bound, since it writes into videoAdapter.
 */
package com.melnodex.child.storyhd.tablet.search;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.view.SearchVideoLoadMoreView;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;
import com.melnodex.video.config.DisplayUtil;
import com.melnodex.video.config.TimeUtils;
import com.melnodex.video.image.ImageLoaderProxy;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.json.CommonBeanConverter;
import com.melnodex.video.data.json.ObjectPageParser;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleAdapter extends BaseMultiItemQuickAdapter<ModuleItem, BaseViewHolder> implements SearchVideoAdapter.ColumnWidthProvider {
    /**
     * Page of the nested video list last requested; LoadMoreRequester increments it and
     * bindVideoList resets it to 0.
     */
    int pageIndex = 0;
    /**
     * Nested list adapter created by the most recent bindVideoList; appendPageData appends to it
     * and ends or completes its load-more state.
     */
    private SearchVideoAdapter videoAdapter;
    /**
     * Request parameters for loadMore, set through setSourceParams.
     */
    private String sourceType;
    private String sourceId;

    /**
     * Used by PlayItemClickListener to start the player screen.
     */
    Activity activity;

    public ModuleAdapter(List<ModuleItem> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(ModuleItem.TYPE_UI_TITLE, R.layout.item_search_title);
        addItemType(ModuleItem.TYPE_VIDEO_COLL, R.layout.item_study_simple_type1);
        addItemType(ModuleItem.TYPE_AUDIO_COLL, R.layout.item_gridview_rec);
        addItemType(ModuleItem.TYPE_STUDY, R.layout.item_search_study);
        addItemType(ModuleItem.TYPE_VIDEO, R.layout.item_search_video);
        addItemType(ModuleItem.TYPE_AUDIO, R.layout.tablet_item_module_content);
    }

    /**
     * Dispatches on the item type to the matching binder; a type with no case leaves the recycled
     * view as it was.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ModuleItem item) {
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case ModuleItem.TYPE_UI_TITLE:
                bindTitleItem(helper, item);
                break;
            case ModuleItem.TYPE_VIDEO_COLL:
                bindVideoCollItem(helper, item);
                break;
            case ModuleItem.TYPE_AUDIO_COLL:
                bindAudioCollItem(helper, item);
                break;
            case ModuleItem.TYPE_STUDY:
                bindStudyItem(helper, item);
                break;
            case ModuleItem.TYPE_VIDEO:
                bindVideoList(helper, item);
                break;
            case ModuleItem.TYPE_AUDIO:
                bindContentItem(helper, item);
                break;
        }

    }

    /**
     * Binds a numbered audio row with its download and playing state. The number is the layout
     * position minus the item's index offset, so position 7 with offset 3 shows "4". The position
     * is also stored on the bean as playPosition.
     */
    private void bindContentItem(@NonNull BaseViewHolder helper, ModuleItem item) {
        final CommonBean bean = item.getBean();
        bean.playPosition = helper.getLayoutPosition();
        int order = bean.playPosition - item.getIndexOffset();
        helper.setVisible(R.id.content_order, true);
        helper.setText(R.id.content_order, String.format(Locale.getDefault(), "%d", order));
        helper.setGone(R.id.content_cover_layout, false);
        helper.setText(R.id.content_title, bean.title);
        helper.setText(R.id.content_desc, TimeUtils.formatShort(bean.count));
        helper.setVisible(R.id.content_download, true);
        helper.setGone(R.id.content_sign, false);
        // Once downloaded, the button stays visible but disabled and no progress shows. Otherwise
        // a positive percent swaps the button for a progress label such as "45%", and zero shows
        // the enabled button.
        if (FavoriteManager.getInstance().isDownloaded(bean)) {
            helper.getView(R.id.content_download).setEnabled(false);
            helper.setVisible(R.id.content_download, true);
            helper.setGone(R.id.content_download_progress, false);
        } else {
            helper.getView(R.id.content_download).setEnabled(true);
            if (bean.percent > 0) {
                helper.setGone(R.id.content_download, false);
                helper.setVisible(R.id.content_download_progress, true);
                helper.setText(R.id.content_download_progress, bean.percent + "%");
            } else {
                helper.setVisible(R.id.content_download, true);
                helper.setGone(R.id.content_download_progress, false);
            }
        }
        // Registered on every bind so taps on the download button reach the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.content_download);

        // The playing flag shows only while playback is active and the current record id equals
        // this bean's tableId.
        if (PlayState.mPlaying && PlayState.mRid == bean.tableId) {
            helper.setVisible(R.id.content_playing_flag, true);
        } else {
            helper.setGone(R.id.content_playing_flag, false);
        }

    }

    /**
     * Binds the row that hosts the horizontal video results. An empty list (per
     * CollectionUtil.isEmpty) hides the container. Otherwise a fresh SearchVideoAdapter is built
     * over the list in a two-row horizontal grid, and paging restarts from page 0.
     */
    private void bindVideoList(@NonNull BaseViewHolder helper, ModuleItem item) {
        BeanList<CommonBean> videoList = item.getVideoList();
        if (CollectionUtil.isEmpty(videoList)) {
            helper.setGone(R.id.v_container, false);
            return;
        }
        helper.setGone(R.id.v_container, true);
        RecyclerView rv = (RecyclerView) helper.getView(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        // Reset together with the new adapter so the first load-more trigger requests page 1 for
        // this list.
        pageIndex = 0;
        videoAdapter = new SearchVideoAdapter(videoList, this);
        videoAdapter.setLoadMoreView(new SearchVideoLoadMoreView());
        videoAdapter.bindToRecyclerView(rv);
        videoAdapter.setOnLoadMoreListener(new LoadMoreRequester(this), rv);
        videoAdapter.setOnItemClickListener(new PlayItemClickListener(this));
    }

    /**
     * Requests page pageIndex for the current source; when the builder returns null, nothing is
     * sent and no callback runs. Both JSON callbacks route the reply into appendPageData, and
     * errors are ignored.
     */
    final void loadMore() {
        HttpRequest req = ApiUrl.buildSearchV2Request(sourceType, sourceId, pageIndex, 30, 16);
        if (req == null) return;

        RequestManager.getInstance().execute(req, new JsonSuccessListener(this), true,
                new JsonResultListener(this), new IgnoreErrorListener(this));
    }

    /**
     * Appends one page to the nested list. A null object or a missing list ends load more
     * without appending anything.
     */
    void appendPageData(JSONObject obj) {
        if (obj == null) {
            videoAdapter.loadMoreEnd();
            return;
        }
        BeanList<CommonBean> data = null;
        // cdnhost is handed to the bean converter as its base URL; a missing key gives the
        // default.
        String cdnhost = JsonUtils.getString(obj, "cdnhost", "");
        JSONArray listObj = null;
        try {
            listObj = JsonUtils.getJSONArray(obj, "list");
        } catch (Exception e) {
            videoAdapter.loadMoreEnd();
            return;
        }
        if (listObj == null) {
            videoAdapter.loadMoreEnd();
            return;
        }
        try {
            // update datas
            final int len = listObj.length();
            // Takes the first method-16 entry that parses to a non-empty page. With methods [3,
            // 16, 16], where the first 16 entry parses empty and the second yields 5 beans, data
            // ends as those 5 beans.
            for (int i = 0; i < len; i++) {
                JSONObject curObj = listObj.getJSONObject(i);
                int method = JsonUtils.getInt(curObj, "method", 0);
                if (method == 16) {
                    ObjectPageParser<CommonBean> listParser = new ObjectPageParser<>();
                    data = listParser.parsePage(curObj, "list",
                            CommonBeanConverter.forBaseUrl(cdnhost), null, null);
                    if (data != null && data.size() != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // a broken entry ends the scan; the load-more state is still updated below
        }
        // If the page reports more data, load-more stays open for another page. Otherwise, or when
        // nothing was parsed, the list is marked as ended so it stops triggering.
        if (data != null && data.size() > 0) {
            videoAdapter.addData((Collection) data);
            if (data.hasMore()) {
                videoAdapter.loadMoreComplete();
            } else {
                videoAdapter.loadMoreEnd();
            }
        } else {
            videoAdapter.loadMoreEnd();
        }

    }

    /**
     * Binds a video collection cell and pads it by column. The position relative to indexOffset,
     * taken mod 3, picks the padding: 1 gets a wide left edge, 2 even sides, and 0 a wide right
     * edge. For example, offset 4 and position 8 give 4, which is mod 1. A negative difference
     * gives a negative remainder and falls to the last branch.
     */
    private void bindVideoCollItem(@NonNull BaseViewHolder helper, ModuleItem item) {
        CommonBean bean = item.getBean();
        ImageView ivCover = (ImageView) helper.getView(R.id.iv_cover);
        String coverUrl = bean.imageUrl;
        ImageLoaderProxy.getInstance().displayWithOptions(ivCover, coverUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(R.drawable.default_story, 5));
        helper.setText(R.id.tv_title, bean.title);

        int position = helper.getLayoutPosition();
        position = position - item.getIndexOffset();
        int mod = position % 3;

        if (mod == 1) {
            helper.itemView.setPadding(DisplayUtil.dip2px(15f), DisplayUtil.dip2px(13f),
                    DisplayUtil.dip2px(1f), DisplayUtil.dip2px(0f));
        } else if (mod == 2) {
            helper.itemView.setPadding(DisplayUtil.dip2px(8f), DisplayUtil.dip2px(13f),
                    DisplayUtil.dip2px(8f), DisplayUtil.dip2px(0f));
        } else {
            helper.itemView.setPadding(DisplayUtil.dip2px(1f), DisplayUtil.dip2px(13f),
                    DisplayUtil.dip2px(15f), DisplayUtil.dip2px(0f));
        }

    }

    /**
     * Binds an audio collection cell with its cover, title and play count. The offset position mod
     * 4 picks the padding across four columns: 1 gets 15dp on the left, 0 gets 15dp on the right,
     * and 2 and 3 split the gap between them.
     */
    private void bindAudioCollItem(@NonNull BaseViewHolder helper, ModuleItem item) {
        CommonBean bean = item.getBean();
        helper.setText(R.id.item_title, bean.title);
        ImageView ivCover = (ImageView) helper.getView(R.id.iv_cover);
        String coverUrl = bean.imageUrl;
        ImageLoaderProxy.getInstance().displayWithOptions(ivCover, coverUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(R.drawable.ic_audio_rec_default, 5));

        ConstraintLayout.LayoutParams lpCover = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
        lpCover.topMargin = DisplayUtil.dip2px(13f);

        int pos = helper.getLayoutPosition();
        pos = pos - item.getIndexOffset();
        int mod = pos % 4;
        if (mod == 1) {
            helper.itemView.setPadding(DisplayUtil.dip2px(15f), DisplayUtil.dip2px(0f),
                    DisplayUtil.dip2px(0f), DisplayUtil.dip2px(0f));
        } else if (mod == 2) {
            helper.itemView.setPadding(DisplayUtil.dip2px(10f), DisplayUtil.dip2px(0f),
                    DisplayUtil.dip2px(5f), DisplayUtil.dip2px(0f));
        } else if (mod == 3) {
            helper.itemView.setPadding(DisplayUtil.dip2px(5f), DisplayUtil.dip2px(0f),
                    DisplayUtil.dip2px(10f), DisplayUtil.dip2px(0f));
        } else {
            helper.itemView.setPadding(DisplayUtil.dip2px(0f), DisplayUtil.dip2px(0f),
                    DisplayUtil.dip2px(15f), DisplayUtil.dip2px(0f));
        }

        ConstraintLayout.LayoutParams lpTitle = (ConstraintLayout.LayoutParams) helper.getView(R.id.item_title).getLayoutParams();
        // A bias of 0 pins the title to the start of its horizontal constraints.
        lpTitle.horizontalBias = 0f;

        TextView tvPlayCount = (TextView) helper.getView(R.id.tv_play_count);
        tvPlayCount.setText(TimeUtils.formatCount(bean.count));
        tvPlayCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio_play_count, 0, 0, 0);
        tvPlayCount.setCompoundDrawablePadding(DisplayUtil.dip2px(2f));
    }

    /**
     * Binds a study cell; its description is the formatted count followed by a fixed suffix.
     */
    private void bindStudyItem(@NonNull BaseViewHolder helper, ModuleItem item) {
        CommonBean bean = item.getBean();
        helper.setText(R.id.tv_title, bean.title);
        helper.setText(R.id.tv_des, TimeUtils.formatCount(bean.count) + "次学习");
        ImageView ivCover = (ImageView) helper.getView(R.id.iv_cover);
        String coverUrl = bean.imageUrl;
        ImageLoaderProxy.getInstance().displayWithOptions(ivCover, coverUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(R.drawable.default_story, 5));
    }

    /**
     * Binds a section header. The more group shows only when moreText is non-empty and moreCount
     * is positive. In that case a tap on the title is reported through the adapter's child-click
     * listener.
     */
    private void bindTitleItem(@NonNull BaseViewHolder helper, ModuleItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        boolean isShowMore;
        if (TextUtils.isEmpty(item.getMoreText()) || item.getMoreCount() <= 0) {
            isShowMore = false;
        } else {
            isShowMore = true;
        }
        if (!isShowMore) {
            helper.setGone(R.id.group_more, false);
        } else {
            helper.setText(R.id.tv_more, item.getMoreText());
            helper.setGone(R.id.group_more, true);
            helper.addOnClickListener(R.id.tv_title);
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) helper.getView(R.id.tv_title).getLayoutParams();
        // The first row gets a 15dp top margin and no divider. Otherwise the nearest earlier
        // header decides: 26dp when its title contains the checked substring, and 29dp when it
        // does not or when no header precedes this one.
        int layoutPos = helper.getLayoutPosition();
        int topMargin = DisplayUtil.dip2px(29f);
        boolean isHideTopDivider = false;
        if (layoutPos == 0) {
            // 没有上一个item
            isHideTopDivider = true;
            topMargin = DisplayUtil.dip2px(15f);
        } else {
            // Walks upward and stops at the first header found, so only the closest preceding
            // header matters.
            for (int i = layoutPos - 1; i >= 0; i--) {
                ModuleItem headerItem = getItem(i);
                if (headerItem != null && headerItem.getItemType() == ModuleItem.TYPE_UI_TITLE) {
                    String itemTitle = headerItem.getTitle();
                    if (!TextUtils.isEmpty(itemTitle) && itemTitle.contains("推荐")) {
                        topMargin = DisplayUtil.dip2px(26f);
                    }
                    break;
                }
            }
        }
        lp.topMargin = topMargin;
        helper.setGone(R.id.v_divider, !isHideTopDivider);
    }

    /**
     * Installs the per-type span sizes only when the outer list uses a GridLayoutManager; other
     * layout managers are left unchanged.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new ModuleSpanSizeLookup(this));
        }
    }

    /**
     * loadMore reads these on every request, so set them before the first load-more trigger.
     */
    public void setSourceParams(String sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    /**
     * Width of the outer list, used by the nested adapter to size its covers.
     */
    @Override
    public int getListWidth() {
        // Returns 0 when getRecyclerView() is null; SearchVideoAdapter then keeps the cover's layout width.
        if (getRecyclerView() == null) {
            return 0;
        }
        return getRecyclerView().getWidth();
    }
}
