/*
 * Forwards the album adapter's selection index to the module fragment's onItemSelected.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.adapter.TabletAlbumAdapter;

class ModuleSelectionListener implements TabletAlbumAdapter.OnItemSelectedListener {
    final ModuleBaseFrg moduleFragment;

    ModuleSelectionListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onItemSelected(int position) {
        moduleFragment.onItemSelected(position);
    }
}
