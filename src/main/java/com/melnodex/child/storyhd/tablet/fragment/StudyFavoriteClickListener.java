package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.ad3.FavoritesChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Toggles the favorite state of the selected nav item, then refreshes the collect icon and posts
 * a FavoritesChangedEvent.
 */
class StudyFavoriteClickListener implements View.OnClickListener {
    final StudyFragment fragment;

    StudyFavoriteClickListener(StudyFragment studyFragment) {
        fragment = studyFragment;
    }

    @Override
    public void onClick(View v) {
        // The nav adapter's selected index is used directly on navItems, so both must keep the
        // same order.
        int position = fragment.navAdapter.getSelectedPosition();
        if (FavoriteManager.getInstance().isFavorite(fragment.navItems.get(position))) {
            FavoriteManager.getInstance().removeFavorite(fragment.navItems.get(position));
        } else {
            FavoriteManager.getInstance().addFavorite(fragment.getActivity(), fragment.navItems.get(position));
        }
        // The icon is refreshed after the toggle so that it shows the new favorite state.
        fragment.updateCollectIcon();
        EventBus.getDefault().post(new FavoritesChangedEvent());
    }
}
