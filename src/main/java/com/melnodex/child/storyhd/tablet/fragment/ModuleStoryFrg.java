/*
 * Story browsing page: navigation comes from buildNavRequest(6), and a condition selector is shown
 * over the list. Choosing a category updates the title, clears the list and asks onEmpty for the
 * first page. Items count as CollType.STORY and are tagged before they are appended.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;

public class ModuleStoryFrg extends ModuleBaseFrg {
    private View conditionSelectLayout;

    @Override
    protected void bindViews() {
        super.bindViews();
        conditionSelectLayout = findView(R.id.condition_select_layout);
        conditionSelectLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        // The selector is not kept in a field; its listener holds this fragment.
        new ConditionSelector(conditionSelectLayout, new SongTitleChangeListener(this));
    }

    @Override
    protected void onItemSelected(int position) {
        showTitle(position);
        clearList();
        onEmpty();
    }

    @Override
    protected void loadData() {
        HttpRequest url = ApiUrl.buildNavRequest(6);
        loadRequest(url);
    }

    @Override
    protected void onEmpty() {
        int pos = adapter.getSelectedPosition();
        // Loads more only for a valid category while the page list reports more data.
        if (pos >= 0 && pos < dataList.size() && pageList.hasMore()) {
            loadNextByKey();
        }
    }

    @Override
    protected DownCollHelper.CollType getMediaType(CommonBean bean) {
        return DownCollHelper.CollType.STORY;
    }

    @Override
    protected void appendList(BeanList<CommonBean> list) {
        // Null or empty pages only end the footer. Every item of a page gets likeCount 0 before the
        // base class appends it.
        if (list == null || list.size() == 0) {
            pageAdapter.loadMoreEnd();
            return;
        }
        for (CommonBean bean : list) {
            bean.likeCount = 0;
        }
        super.appendList(list);
    }
}
