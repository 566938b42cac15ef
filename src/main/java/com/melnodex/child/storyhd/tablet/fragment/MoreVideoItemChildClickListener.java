/*
 * Handles a download tap on a MoreVideoView row. It checks the ban list, takes the bean at the
 * tapped position and attaches the fragment's download-state listener. It then passes that bean
 * with the fragment's currentBean to FavoriteManager.cacheBean, as VIDEO in grid mode and as STORY
 * otherwise.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.tablet.utils.BitUtil;
import com.melnodex.video.data.CommonBean;

/** 下载按钮点击处理。 */
class MoreVideoItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
  final MoreVideoView fragment;

  MoreVideoItemChildClickListener(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // Downloads proceed only when BitUtil.isAllowed(banList) holds; otherwise a toast explains the
    // ban.
    if (!BitUtil.isAllowed(fragment.banList)) {
      ToastUtil.show(fragment.activity.getResources().getString(R.string.ban_down));
      return;
    }

    // The ban check runs first, so a banned user sees the toast even for an out-of-range position.
    if (position < 0 || position >= fragment.dataList.size()) return;
    CommonBean bean = fragment.dataList.get(position);
    // The listener is set on the bean before cacheBean, so it is already in place when caching
    // starts.
    bean.adLoadState = fragment.getDownloadStateListener();

    DownCollHelper.CollType type =
        fragment.gridMode ? DownCollHelper.CollType.VIDEO : DownCollHelper.CollType.STORY;

    FavoriteManager.getInstance()
        .cacheBean(fragment.activity, fragment.currentBean, bean, type);
  }
}
