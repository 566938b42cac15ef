/*
 * Resolves the stream URL for MvCacheManager on a network thread and posts the outcome as an
 * observer task. It checks, in order, network readiness, the per-resource request limits, and that
 * a URL and proxy server exist, posting NetworkErrorTask, RequestLimitTask or NoUrlTask at the
 * first check that fails. Otherwise it follows at most one 301 or 302 redirect, takes the host,
 * rewrites the URL through the proxy server and posts ProxyUrlReadyTask.
 */
package com.melnodex.video.download2;

import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.message.MessageType;
import com.melnodex.video.message.TaskManager;

import java.net.HttpURLConnection;
import java.net.URL;

class RequestMvUrlRunnable implements Runnable
{
    final MvCacheManager manager;
    final String url;
    RequestMvUrlRunnable(MvCacheManager manager, String url)
    {
        this.manager = manager;
        this.url = url;
    }
    @Override
    public void run()
    {
        String onlineUrl = url;

        if (!NetworkStateUtil.isNetworkReady())
        {
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new NetworkErrorTask(this));
            return;
        }

        // The counters come from countRetry: a sixth continuous play or an eleventh retry of one
        // resource is refused.
        if (manager.continuePlayCount > 5 || manager.retryCount > 10)
        {
            //同一资源请求次数过多，不再请求
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new RequestLimitTask(this));
            return;
        }
        if (manager.continuePlayCount <= 1)
        {
            int retries = manager.retryCount;
        }
        if (TextUtils.isEmpty(onlineUrl) || manager.proxyServer == null)
        {
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new NoUrlTask(this));
            return;
        }
        Logger.d("Video_mvcachemgr", "4.threadRequestMVUrl, online url:" + onlineUrl);
        String newUrl = null;
        String host = null;
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(onlineUrl).openConnection();
            // Redirects are read by hand, so that the Location target is kept; only one hop is
            // followed, and any failure keeps the original URL.
            conn.setInstanceFollowRedirects(false);
            if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301)
            {
                onlineUrl = conn.getHeaderField("Location");
                Logger.w("Video_mvcachemgr", "cdn url 302跳转，location:" + onlineUrl);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        try
        {
            // A parse failure leaves host null.
            Uri uri = Uri.parse(onlineUrl);
            host = uri.getHost();
            Logger.w("Video_mvcachemgr", "local host:" + host);
        } catch (Exception e)
        {
        }
        // The proxy server is read again after the network round trip; if it is null by then,
        // ProxyUrlReadyTask receives a null URL.
        if (manager.proxyServer != null)
        {
            newUrl = manager.proxyServer.toProxyUrl(onlineUrl);
        }
        TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new ProxyUrlReadyTask(this, newUrl, host));
    }
}
