package com.melnodex.video.download2;

import com.melnodex.video.data.CommonBean;

/**
 * Pool job for a downloaded file that failed its check: the item is requested online again, so it
 * plays and caches through the proxy.
 */
class CacheStartTask implements Runnable
{
    final MvCacheManager manager;
    final CommonBean bean;
    final String url;

    CacheStartTask(MvCacheManager manager, CommonBean bean, String url)
    {
        this.manager = manager;
        this.bean = bean;
        this.url = url;
    }

    @Override
    public void run()
    {
        manager.countRetry(true, bean.tableId);
        manager.requestMvUrl(url, bean.tableId, bean.pickPlayUrl());
    }
}
