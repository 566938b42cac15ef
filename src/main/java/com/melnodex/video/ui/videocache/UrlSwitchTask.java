/*
 * Resolves a redirect for the given URL, maps it through the caching proxy and stores the proxy
 * URI and cached flag on the fragment, then posts a data source reload to the main thread.
 */
package com.melnodex.video.ui.videocache;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.melnodex.base.log.Logger;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.cache.CacheUtils;

class UrlSwitchTask implements Runnable {
    final BaseVideoCacheFrg frag;
    final String url;

    UrlSwitchTask(BaseVideoCacheFrg frag, String url) {
        this.frag = frag;
        this.url = url;
    }

    @Override
    public void run() {
        String redirectUrl = ApiUrl.getRedirectUrl(url);
        Logger.debug(BaseVideoCacheFrg.Tag, "切换前的url: " + url);
        Logger.debug(BaseVideoCacheFrg.Tag, "切换后的url: " + redirectUrl);
        // An empty redirect result leaves the fragment's URI and cached flag unchanged and posts
        // no reload.
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }
        HttpProxyCacheServer session = CacheUtils.getInstance();
        String proxyUrl = session.getProxyUrl(redirectUrl);
        frag.isCached = session.isCached(redirectUrl);
        frag.videoUri = Uri.parse(proxyUrl);
        Activity activity = frag.getActivity();
        // A null activity means the fragment is detached, so the new URI is kept but no reload is
        // posted.
        if (activity != null) { // 当前页面还attached, 刷新UI
            new Handler(activity.getMainLooper()).post(new UiRefreshTask(this));
        }
    }


}
