/*
 * Runs a search screen that lists hot keywords and searches on the selected one. initViews sets up
 * a header view and its adapter, attaches a text watcher to the search box and shows the search
 * head. loadFirstPage requests the hot keywords. Selecting a pager item makes its title the
 * keyword with search type "hotkey", shows it in the title, refreshes the header, resets the list
 * and starts a paged search. Each search response fills the header from its "nav" array and the
 * result list from its "list" array. Items that fail the download check are rejected with a toast.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.tablet.utils.DownloadUtils;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.DataList;
import com.melnodex.video.data.parse.CommonBeanParser;
import com.melnodex.video.data.parse.JsonListParser;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;

import org.json.JSONObject;

public class ModuleSearchFrg extends ModuleBaseFrg {

    public static final String TAG = "ModuleSearchFrg";
    private ViewStub moreVideoStub;
    private MoreVideoPanel moreVideoPanel;// 更多panel
    private HeaderAdapter headerAdapter;
    private View headerView;
    private EditText searchEdit;
    TextView titleView;
    private View headLayout;

    String keyword, searchType;

    @Override
    protected void initViews() {
        super.initViews();
        headLayout = findView(R.id.search_head_layout);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout
                .tablet_content_header_view, null);
        headerAdapter = new TabletHeaderAdapter(this, headerView,
                getActivity());
        searchEdit = (EditText) findView(R.id.search_head_edit);
        titleView = (TextView) findView(R.id.search_head_title);
        new SearchEditBinder(searchEdit,new SearchTextWatcher(this));
        moreVideoStub = (ViewStub) findView(R.id.module_more_video_stub);
        headLayout.setVisibility(View.VISIBLE);
    }


	/**
	 * The panel is built from the stub only on the first call; later calls rebind the same panel
	 * to the new bean.
	 */
	private void loadMoreVideo(CommonBean base) {
		if (moreVideoPanel == null) {
			moreVideoPanel = new MoreVideoPanel(moreVideoStub, getActivity());
		}
		moreVideoPanel.bind(base);
	}

    @Override
    protected void destroyViews() {
        super.destroyViews();
        // Detaches the header view from whatever parent it was added to, so it is not left
        // attached after teardown.
        viewHelper.removeFromParent(headerView);
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void onPageSelected(int position) {
        searchType = "hotkey";
        // The keyword comes from the pager's selected index, not from the position argument.
        keyword = items.get(pager.getSelectedIndex()).title;
        if (titleView.getVisibility() == View.GONE) {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(keyword + "的搜索结果：");
        refreshHeader();
        // The list is reset before searchIfReady runs, and searchIfReady checks session.hasMore()
        // while the request reads session.getPage().
        resetList();
        searchIfReady();
    }

    final void refreshHeader(){
        headerAdapter.refresh();
    }

    @Override
    protected void loadFirstPage() {
        //热门搜索的接口
        HttpRequest req = ApiUrl.buildHotkeyRequest();
        RequestManager.getInstance().execute(req,
                new FirstPageSuccessListener(this), true, new FirstPageErrorListener(this), new FirstPageCancelListener(this));
    }

    /**
     * Adds parsed "list" items to items and refreshes the pager; a null parse leaves both
     * unchanged.
     */
    private void appendList(JSONObject json) {
        DataList list = new JsonListParser<CommonBean>().parseList(json, "list", CommonBeanParser.getInstance(), null, null);
        if (list == null) {
            return;
        }
        items.addAll(list);
        pager.notifyDataSetChanged();
    }

    @Override
    protected void searchIfReady() {
        // Skips the search when the selected index is out of range (for example -1, or equal to
        // items.size()) or the session reports no more pages.
        if (pager.getSelectedIndex() < 0 || pager.getSelectedIndex() >= items.size() || !session.hasMore()) {
            return;
        }
        requestSearch();
    }

    protected void requestSearch() {
        HttpRequest req = ApiUrl.buildSearchRequest(keyword, session.getPage(), searchType);
        Logger.d(TAG, req.getUrl());
        // Cancels any previous search so that only the newest call is kept in pendingRequest.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = RequestManager.newCall();
        pendingRequest.execute(req, new SearchSuccessListener(this), true,
                        new SearchErrorListener(this), new SearchCancelListener(this));
    }

    @Override
    protected void parseResult(JSONObject json) {
        DataList<CommonBean> list = new JsonListParser<CommonBean>().parseList(json, "list", CommonBeanParser.getInstance(), null, null);
        DataList<CommonBean> headerTabs = new JsonListParser().parseList(json, "nav", CommonBeanParser.getInstance(), null, null);
        showHeaderNav(headerTabs);
        showList(list);
    }

    @Override
    protected void showHeaderNav(DataList<CommonBean> hotKeyList) {
        // A null or empty nav list returns early, so the header keeps its previous binding.
        if (hotKeyList == null || hotKeyList.size() == 0) {
            return;
        }
        headerAdapter.bind(hotKeyList);
    }

    @Override
    protected boolean checkItemAvailable(CommonBean item) {
        // Checks the item's at value; if it cannot be downloaded, the ban_down message is shown
        // and the item is refused.
        if (!DownloadUtils.canDownload(item.at)) {
            ToastUtil.show(getActivity().getResources().getString(R.string.ban_down));
            return false;
        }
        return true;
    }

}
