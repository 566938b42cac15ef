/*
 * Plays the tapped row by passing its adapter position to the module fragment's playItem.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ModuleItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final ModuleBaseFrg moduleFragment;

    ModuleItemClickListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        moduleFragment.playItem(position);
    }
}
