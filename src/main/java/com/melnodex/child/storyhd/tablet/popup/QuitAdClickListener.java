/*
 * Binds one quit ad to the cover image; a click hands that ad to QuitAppPopupWindow.openAdLink,
 * which opens its link when not empty.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.view.View;

import com.melnodex.child.storyhd.data.QuitAdManager;

class QuitAdClickListener implements View.OnClickListener {
    final QuitAppPopupWindow popup;
    final QuitAdManager.QuitAd adItem;

    QuitAdClickListener(QuitAppPopupWindow p, QuitAdManager.QuitAd item) {
        popup = p;
        adItem = item;
    }

    @Override
    public void onClick(View v) {
        popup.openAdLink(adItem);
    }
}
