/*
 * Key listener for WebViewActivity's web view. On a back key press (key down only) it steps back
 * in the page history and consumes the key when that is possible; otherwise it returns false and
 * leaves the key unconsumed.
 */
package com.melnodex.child.storyhd.tablet;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {
    final WebViewActivity activity;

    WebViewBackKeyListener(WebViewActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
