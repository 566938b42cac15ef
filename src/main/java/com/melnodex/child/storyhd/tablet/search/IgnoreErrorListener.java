/*
 * Error callback for the search-video page request that drops every failure, so a failed page
 * leaves the nested list unchanged.
 */
package com.melnodex.child.storyhd.tablet.search;

import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

class IgnoreErrorListener implements ErrorCallback {


    final ModuleAdapter adapter;

    IgnoreErrorListener(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(ErrorInfo2 requestError) {
        // do nothing
    }
}
