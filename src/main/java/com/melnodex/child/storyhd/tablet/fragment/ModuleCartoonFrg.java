/*
 * Video module: the title bar is shown, selecting an entry resets the right pane and fetches its
 * first page, and every item is treated as a video (likeCount 4, VIDEO type). It uses three
 * columns and plays items through playCached.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;

public class ModuleCartoonFrg extends ModuleBaseFrg{

	@Override
	protected void bindViews() {
		super.bindViews();
		titleLayout.setVisibility(View.VISIBLE);

	}




	@Override
	protected void onItemSelected(int position) {
		// Order matters: clearList resets paging to page 0 with hasMore true, which onEmpty then
		// requires before it calls loadNext.
		showTitle(position);
		clearList();
		onEmpty();
	}

	@Override
	protected void loadData() {
		loadRequest(ApiUrl.buildVideoRequest());
	}


	@Override
	protected void onEmpty() {
		if(adapter.getSelectedPosition() < 0 || adapter.getSelectedPosition() >= dataList.size() || !pageList.hasMore())
			return;
		loadNext();
	}

	@Override
	protected void playItem(int position) {
		playCached(position);
	}

	@Override
	protected DownCollHelper.CollType getMediaType(CommonBean data) {
		return DownCollHelper.CollType.VIDEO;
	}

	@Override
	protected void appendList(BeanList<CommonBean> returns) {
		if(returns == null || returns.size() == 0) {
			pageAdapter.loadMoreEnd();
			return;
		}
		for(CommonBean item : returns){
			// likeCount 4 makes the base getMediaType mapping give VIDEO too.
			item.likeCount = 4;
		}
		super.appendList(returns);
	}

	@Override
	protected int getColumnCount() {
		return 3;
	}
}
