package com.melnodex.child.storyhd.route;

import android.app.Activity;

import com.melnodex.child.storyhd.tablet.WebViewActivity;

/**
 * Opens a link from the server, such as the quit ad's, in the app's web page screen.
 */
public class LinkRouter {

    public static void open(Activity activity, String link) {
        WebViewActivity.startActivity(activity, link);
    }
}
