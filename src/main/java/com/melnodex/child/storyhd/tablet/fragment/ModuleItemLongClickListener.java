/*
 * On a long press, the module fragment's onPageChanged is called with the row position.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ModuleItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    final ModuleBaseFrg moduleFragment;

    ModuleItemLongClickListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        moduleFragment.onPageChanged(position);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
