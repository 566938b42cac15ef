/*
 * Per-item hook for CommonBean results: it calls FavoriteManager.isDownloaded on each bean and
 * returns the same bean; the extra argument is not read.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.common.callback.Callback;
import com.melnodex.video.data.CommonBean;

/** 数据项处理。 */
class FavoriteBeanProcessor implements Callback<CommonBean> {
  final SearchFragment fragment;

  FavoriteBeanProcessor(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CommonBean onResult(CommonBean bean, Object extra) {
    FavoriteManager.getInstance().isDownloaded(bean);
    return bean;
  }
}
