/*
 * Runs a refreshing native ad slot that can show Baidu, GDT or Toutiao content. Each refresh asks
 * the AdManager obtained for this activity and position list to load ads, and AdLoadCallback
 * renders the result through the AdRenderer. The callback updates the platform and GDT data held
 * here. destroy stops the refresh timer and releases that AdManager.
 */
package com.melnodex.video.ui.ads.feed;

import android.app.Activity;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.data.gson.PosIdBean;
import com.melnodex.video.ad.AdLoader;
import com.melnodex.video.ad.AdManager;
import com.melnodex.video.data.AdPlatform;
import com.melnodex.video.ui.ad.AdShownListener;
import com.melnodex.video.ui.ad.RefreshableAd;
import com.melnodex.video.ui.ad.feed.AdRenderer;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public class NativeAdController extends RefreshableAd {

    /**
     * setViewHelper must be called before build, because the constructor calls addViews on the
     * renderer.
     */
    public static class Builder {
        private List<PosIdBean> posIds;
        private LayoutStyle layout;
        private int position;
        private AdShownListener listener;
        private AdRenderer viewHelper;

        public Builder setPosIds(List<PosIdBean> list) {
            posIds = list;
            return this;
        }

        public Builder setLayout(LayoutStyle style) {
            layout = style;
            return this;
        }

        public Builder setPosition(int pos) {
            position = pos;
            return this;
        }

        public Builder setListener(AdShownListener l) {
            listener = l;
            return this;
        }

        public Builder setViewHelper(AdRenderer vm) {
            viewHelper = vm;
            return this;
        }

        public NativeAdController build(Activity act) {
            return new NativeAdController(act, this);
        }

    }

    public enum LayoutStyle {
        LEFT(new String[]{"baidu_video_native_left", "baidu_video_native_custom_left"},
                new String[]{"gdt_native2_img_left", "gdt_native2_img_text_left"},
                new String[]{"tt_native_img_left", "tt_native_img_text_left"}),
        RIGHT(new String[]{"baidu_video_native_right", "baidu_video_native_custom_right"},
                new String[]{"gdt_native2_img_right", "gdt_native2_img_text_right"},
                new String[]{"tt_native_img_right", "tt_native_img_text_right"});
        String[] baiduIds;
        String[] gdtIds;
        String[] toutiaoIds;

        LayoutStyle(String[] baiduIds, String[] gdtIds, String[] toutiaoIds) {
            this.baiduIds = baiduIds;
            this.gdtIds = gdtIds;
            this.toutiaoIds = toutiaoIds;
        }

        /**
         * Index 0 is used when the renderer is clickable in its container, index 1 otherwise. For
         * example, LEFT with GDT and false gives gdt_native2_img_text_left. Any other platform,
         * such as NULL, yields an empty string.
         */
        public String getPosId(AdPlatform platform, boolean clickable) {
            if (platform == AdPlatform.BAIDU) {
                return clickable ? baiduIds[0] : baiduIds[1];
            } else if (platform == AdPlatform.GDT) {
                return clickable ? gdtIds[0] : gdtIds[1];
            } else if (platform == AdPlatform.TOUTIAO) {
                return clickable ? toutiaoIds[0] : toutiaoIds[1];
            }
            return "";
        }
    }

    static final String TAG = "d";
    private List<PosIdBean> posIds;
    private LayoutStyle listener;
    AdShownListener layoutListener;
    AdRenderer viewHelper;

    NativeUnifiedADData gdtAdData;
    AdPlatform platform = AdPlatform.NULL;

    /**
     * 只销毁一次
     */
    boolean destroyed = false;

    public NativeAdController(Activity activity, Builder builder) {
        // The builder's position is passed as the refresh interval. RefreshableAd adopts it only
        // when it is above 10000 and not 30000, so a position of 3 leaves the interval unchanged.
        super(activity, null, builder.position);
        this.posIds = builder.posIds;
        listener = builder.layout;
        layoutListener = builder.listener;
        viewHelper = builder.viewHelper;
        viewHelper.addViews();
    }

    @Override
    public void load(boolean exp) {
        // Once a GDT ad has been shown, every load fetches immediately instead of waiting for the
        // first timer tick.
        exp = platform == AdPlatform.GDT ? true : exp;
        super.load(exp);
    }

    @Override
    protected void loadAd() {
        // Bypasses createAdManager; each load creates a new AdLoadCallback, all pointing back at
        // this controller.
        AdManager.getInstance(activity, posIds).loadAds(new AdLoadCallback(this));
    }

    public void destroyGdtAd() {
        // The destroyed guard makes the same GDT data be destroyed at most once; AdLoadCallback
        // clears the flag after binding new data.
        if (gdtAdData != null && !destroyed) {
            destroyed = true;
            gdtAdData.destroy();
            Logger.debug("AD_DEMO", "mGdtAdData destroy()");
        }
    }

    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
            Logger.debug("AD_DEMO", "mGdtAdData resume()");
        }
    }

    final String getPosId(AdPlatform platform) {
        // Evaluated on each call, so the analytics position ID follows the renderer's current
        // clickability.
        return listener.getPosId(platform, viewHelper.isClickableInContainer());
    }

    @Override
    public void destroy() {
        super.destroy();
        AdManager.getInstance(activity, posIds).release();
    }

    /**
     * Unused, because loadAd is overridden. destroy therefore finds no loader to release.
     */
    @Override
    protected AdLoader createAdManager() {
        return null;
    }

}
