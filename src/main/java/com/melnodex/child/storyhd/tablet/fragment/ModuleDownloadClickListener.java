/*
 * Handles the download button inside a module row by caching the tapped bean through
 * FavoriteManager.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.favorite.FavoriteManager;

class ModuleDownloadClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final ModuleBaseFrg moduleFragment;

    ModuleDownloadClickListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on any other child view are ignored, and so are positions outside pageList.
        if (view.getId() != R.id.content_download || position < 0 || position >= moduleFragment.pageList.size()) {
            return;
        }
        if (moduleFragment.isPlayable(moduleFragment.pageList.get(position))) {
            // adLoadState is set from getHelper before cacheBean receives the bean. A bean that is
            // not playable is not cached.
            moduleFragment.pageList.get(position).adLoadState = moduleFragment.getHelper();
            FavoriteManager.getInstance().cacheBean(moduleFragment.getActivity(), moduleFragment.getCurrentBean(), moduleFragment.pageList.get(position), moduleFragment.getMediaType(moduleFragment.pageList.get(position)));
        }
    }
}
