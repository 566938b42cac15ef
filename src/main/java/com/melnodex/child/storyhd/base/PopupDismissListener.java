/*
 * Forwards PopupWindow dismiss events to the popup's onDismissed, so its callback and tablet flag
 * run.
 */
package com.melnodex.child.storyhd.base;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BasePopupWindow popup;

    PopupDismissListener(final BasePopupWindow popup){
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.onDismissed();
    }
}
