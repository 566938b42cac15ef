/*
 * When the adapter asks for more rows, the module fragment's onEmpty is called.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ModuleLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final ModuleBaseFrg moduleFragment;

    ModuleLoadMoreListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onLoadMoreRequested() {
        moduleFragment.onEmpty();
    }
}
