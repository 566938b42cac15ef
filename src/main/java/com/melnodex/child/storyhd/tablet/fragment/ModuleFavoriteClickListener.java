/*
 * Toggles the favorite state of the module fragment's selected item, then updates the list to
 * match.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.ad3.FavoritesChangedEvent;

import org.greenrobot.eventbus.EventBus;

class ModuleFavoriteClickListener implements View.OnClickListener {
    final ModuleBaseFrg moduleFragment;

    ModuleFavoriteClickListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onClick(View v) {
        // The selection comes from the adapter but is used as an index into dataList, so the two
        // must share an order. An out-of-range selection does nothing.
        int position = moduleFragment.adapter.getSelectedPosition();
        if (position < 0 || position >= moduleFragment.dataList.size()) {
            return;
        }
        if (FavoriteManager.getInstance().isFavorite(moduleFragment.dataList.get(position))) {
            FavoriteManager.getInstance().removeFavorite(moduleFragment.dataList.get(position));
        } else {
            FavoriteManager.getInstance().addFavorite(moduleFragment.getActivity(), moduleFragment.dataList.get(position));
        }
        // In grid layout the toggled row is dropped from dataList and the selection goes back to
        // row 0. Otherwise refreshFavor updates the view.
        if (moduleFragment.isGridLayout()) {
            moduleFragment.dataList.remove(position);
            moduleFragment.adapter.notifyItemRemoved(position);
            moduleFragment.adapter.setPosition(0);
        } else {
            moduleFragment.refreshFavor();
        }
        // A FavoritesChangedEvent is posted after every toggle.
        EventBus.getDefault().post(new FavoritesChangedEvent());
    }
}
