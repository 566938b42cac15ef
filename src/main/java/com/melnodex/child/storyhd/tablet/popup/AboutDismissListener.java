/*
 * On dismissal hides the privacy web view if it was ever inflated, so the popup reopens on its
 * about content until the policy link is tapped again.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.view.View;

import com.melnodex.child.storyhd.base.BasePopupWindow;

class AboutDismissListener implements BasePopupWindow.DismissCallback {
    final AboutPopupWindow aboutPopup;

    AboutDismissListener(AboutPopupWindow w) {
        aboutPopup = w;
    }

    @Override
    public void onDismiss() {
        if (aboutPopup.webView != null) {
            aboutPopup.webView.setVisibility(View.GONE);
        }
    }
}
