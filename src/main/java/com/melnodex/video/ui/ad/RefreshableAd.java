package com.melnodex.video.ui.ad;

import android.app.Activity;
import android.os.Handler;

import com.melnodex.video.ad.AdLoader;
import com.melnodex.video.ad2.AdLoadListener;

/**
 * 广告轮询，每隔固定时间去申请一次广告数据
 */
public abstract class RefreshableAd implements AdController {
    /**
     * Refreshes go through this handler, so destroy can cancel them by clearing its queue.
     */
    private Handler handler = new RefreshHandler(this);
    private AdLoadListener adData;
    private AdLoader adManager;
    public Activity activity;
    /**
     * Static, so an interval accepted by any instance applies to all of them and to
     * RefreshHandler.
     */
    static int refreshInterval = 30 * 1000;

    public RefreshableAd(Activity act, AdLoadListener adLoader, int refreshInterval) {
        this.activity = act;
        this.adData = adLoader;
        // Only values above 10 s other than 30 s replace the shared interval. For example, 20000
        // is taken, while 5000 or 30000 leave it unchanged.
        if (refreshInterval > 10 * 1000 && refreshInterval != 30 * 1000) {
            this.refreshInterval = refreshInterval;
        }
    }

    @Override
    public void load(boolean exposure) {
        if (exposure) {
            loadAd();
        }
        handler.sendEmptyMessageDelayed(0, refreshInterval);
    }

    /**
     * This overwrites adManager, so destroy releases only the loader from the latest refresh.
     */
    protected void loadAd() {
        adManager = createAdManager();
        adManager.load(adData);
    }

    abstract protected AdLoader createAdManager();

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (adManager != null) {
            adManager.release();
        }
    }

}
