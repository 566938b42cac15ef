/*
 * Click listener that finishes the WebViewActivity it was created with.
 */
package com.melnodex.child.storyhd.tablet;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
