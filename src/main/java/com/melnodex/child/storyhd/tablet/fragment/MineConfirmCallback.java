/*
 * Deletes an item from the mine fragment when the delete popup is confirmed, using the position
 * captured when this callback was made.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.popup.DeletePopupWindow;

class MineConfirmCallback implements DeletePopupWindow.DeleteConfirmListener {
    final ModuleMineFrg mineFragment;
    final int position;

    MineConfirmCallback(ModuleMineFrg frg, int index) {
        mineFragment = frg;
        position = index;
    }

    @Override
    public void onConfirm() {
        mineFragment.removeItem(position);
    }
}
