/*
 * Attaches a GDT native ad to an already inflated container. It gathers clickable views from the
 * renderer, binds the ad data and its event listener, and records a show. It then either sets up
 * inline video playback in the media view or hides that view.
 */
package com.melnodex.video.ui.ads.feed;

import android.app.Activity;
import android.view.View;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.GdtAdItem;
import com.melnodex.video.ui.ad.feed.AdRenderer;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeAdBinder {

    /**
     * data must be a GdtAdItem and adView a NativeAdContainer, since both are cast without checks.
     * The returned data is what the caller later destroys or resumes.
     */
    public static NativeUnifiedADData bindNativeAd(Activity activity, AdItem data, View adView,
            String posId, String tag, AdRenderer presenter, MediaView mediaView) {
        Logger.debug(tag, "gdt 显示");
        List<View> clickable = new ArrayList<>();
        List<View> clickViews = presenter.getClickViews(data);
        // A null or empty list from the renderer leaves the ad bound with no clickable views.
        if (!CollectionUtil.isEmpty(clickViews)) {
            clickable.addAll(clickViews);
        }
        final NativeUnifiedADData gdtAdData = ((GdtAdItem) data).getNativeAd();
        gdtAdData.bindAdToView(activity, (NativeAdContainer) adView, null, clickable);
        gdtAdData.setNativeAdEventListener(new GdtEventListener(tag, posId, data, gdtAdData));
        // The show is reported without a view, unlike the Baidu path, which passes the ad view.
        data.reportShow(null, PlayerControllerFactory.getInstance().getPlayerPosition());
        // 2: 视频类广告
        if (gdtAdData.getAdPatternType() == 2 && mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
            setupVideo(gdtAdData, mediaView, posId);
        } else if (mediaView != null) {
            // Non-video ads hide the media view; a null media view is skipped in both branches.
            mediaView.setVisibility(View.GONE);
        }
        return gdtAdData;
    }

    private static void setupVideo(NativeUnifiedADData adData, MediaView mediaView,
            final String posId) {
        VideoOption.Builder builder = new VideoOption.Builder();
        // 设置视频播放的展示策略
        builder.setAutoPlayPolicy(0);
        // 视频初始化时，设置是否默认静音
        builder.setAutoPlayMuted(true);
        // 点击大头贴时，设置是否静音
        builder.setDetailPageMuted(true);
        // 设置是否需要显示封面图
        builder.setNeedCoverImage(true);
        // 设置是否需要显示进度条
        builder.setNeedProgressBar(false);
        // 设置是否允许点击大头贴
        builder.setEnableDetailPage(true);
        // 设置是否允许用户控制视频
        builder.setEnableUserControl(false);
        adData.bindMediaView(mediaView, builder.build(), new GdtVideoListener(posId));
    }
}
