/*
 * Toggles whether the fragment's currentBean is a favorite, refreshes the icon, then posts
 * FavoritesChangedEvent on the default EventBus.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.ad3.FavoritesChangedEvent;

import org.greenrobot.eventbus.EventBus;

/** 收藏按钮点击处理。 */
class MoreVideoFavoriteClickListener implements View.OnClickListener {
  final MoreVideoView fragment;

  MoreVideoFavoriteClickListener(MoreVideoView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // With no current bean the click does nothing and no event is posted.
    if (fragment.currentBean == null) return;

    if (FavoriteManager.getInstance().isFavorite(fragment.currentBean)) {
      FavoriteManager.getInstance().removeFavorite(fragment.currentBean);
    } else {
      FavoriteManager.getInstance().addFavorite(fragment.activity, fragment.currentBean);
    }

    // The icon is refreshed after the toggle, so it shows the new state.
    fragment.updateFavoriteIcon();

    // 通知更新
    EventBus.getDefault().post(new FavoritesChangedEvent());
  }
}
