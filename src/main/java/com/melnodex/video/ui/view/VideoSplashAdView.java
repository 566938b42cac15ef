/*
 * A pre-video ad panel that inflates gdt_view into itself. showAd picks one of three paths: online
 * with a positive type it shows the loading state and starts no countdown, a cached video gets a
 * countdown of zero, and any other case a countdown of one. Ad results arrive through the
 * AdLoadListener callbacks: onLoaded shows the ad image and reports the impression, while onFail
 * ends the ad at once. A CountdownTimer driven by VideoCountdownListener lowers the countdown
 * field, and the ad counts as running while that field is zero or more. When the countdown ends or
 * loading fails, AdViewListener.onAdFinished is called and any callback queued by
 * runOrQueueAfterAd runs once.
 */
package com.melnodex.video.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.common.callback.Callback;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.ui.util.ViewUtils;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;
import com.melnodex.video.config.CacheFileUtil;
import com.melnodex.video.config.DisplayUtil;
import com.melnodex.video.image.ImageLoaderProxy;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.storage.StorageManager;

import java.io.File;

public class VideoSplashAdView extends RelativeLayout implements View.OnClickListener, AdLoadListener {

    private static final String gdtAdEventName = "GDT_AD_EVENT";
    private static final String adShowEvent = "ad_show";
    private static final String adClickEvent = "ad_click";

    private View mainLayout = null;
    private View titleLayout = null;
    private View buyVipButton = null;

    private TextView copyrightTips = null;

    // 广告结束后执行的一次性回调
    private Callback<Object> afterAdCallback = null;
    /**
     * Built during field initialization with this, so countdownTimer on the next lines gets a
     * listener that can reach countdown, clockView and adViewListener.
     */
    private CountdownTimer.TickListener countdownListener = new VideoCountdownListener(this);
    /**
     * Interval handed to countdownTimer.start by scheduleCountdown; restartCountdown passes 1000L
     * directly instead of reading this field.
     */
    private long countdownInterval = 1000L;
    CountdownTimer countdownTimer = new CountdownTimer(countdownListener);
    /**
     * Flag of the ad last shown; showAd compares against it to skip showing the same ad again
     * while visible, and reportShow and reportClick receive it.
     */
    private int currentAdId;
    /**
     * Remaining count, lowered by VideoCountdownListener on each tick; zero or more means an ad is
     * running, as isAdReady reads it, and -1 means the ad has ended or failed.
     */
    int countdown = 0;

    /**
     * Package-private so VideoCountdownListener can call onAdFinished; it may stay null, and every
     * caller checks for that.
     */
    AdViewListener adViewListener = null;
    /**
     * Set only by onLoaded; onClick checks it before calling handleAdClick, which dereferences it.
     */
    private AdItem adData = null;

    /**
     * handleAdClick casts this to Activity to open the download dialog, so that path needs the
     * view to be created with an Activity context.
     */
    private Context context;

    public VideoSplashAdView(Context context) {
        // Delegates with null attributes, so inflation and view lookup happen the same way as when
        // the view comes from XML.
        this(context, null);
    }

    /**
     * Hides the title and the VIP button and drops all padding so the ad area fills the view;
     * showContent brings the title and padding back.
     */
    public void hideContent() {
        this.titleLayout.setVisibility(GONE);
        this.buyVipButton.setVisibility(GONE);
        mainLayout.setPadding(0, 0, 0, 0);
    }

    public void showContent() {
        this.titleLayout.setVisibility(VISIBLE);
        hideBuyVip();
        // 20 dp converted to pixels and applied to left, top and right; the bottom stays 0, as in
        // hideContent. hideBuyVip above keeps the VIP button hidden in this mode too.
        int padding = DisplayUtil.dip2px(App.getContext(), 20.0F);
        mainLayout.setPadding(padding, padding, padding, 0);
    }


    public VideoSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come before initViews, which looks up views inside gdt_view and calls
        // methods on several of them without null checks.
        inflater.inflate(R.layout.gdt_view, this);
        initViews(context, attrs);
    }

    public void runOrQueueAfterAd(Callback<Object> cb) {
        Logger.info("adlog", "doAfterAd");

        // A null callback is ignored and leaves any queued callback in place.
        if (cb == null) {
            return;
        }
        // Any earlier queued callback is dropped first, so at most one waits; a second call while
        // the ad runs replaces the first.
        afterAdCallback = null;
        // With no ad running (countdown below 0) the callback runs right away with two nulls;
        // otherwise it waits for flushAfterAd.
        if (!isAdReady()) {
            cb.onResult(null, null);
        } else {
            afterAdCallback = cb;
        }
    }

    final void flushAfterAd() {
        Logger.info("adlog", "workAfterAd");
        if (afterAdCallback != null) {
            afterAdCallback.onResult(null, null);
            // Cleared after running so it fires only once, even though both the end of the
            // countdown and onFail call this method.
            afterAdCallback = null;
        }
    }

    public boolean showAd(String title, int flag, int type, boolean forceReload) {
        return showAd(title, flag, type, forceReload, null, null);
    }


    public boolean showAd(String title, int flag, int type, boolean forceReload, String copyright, CommonBean bean) {

        // With ads switched off in AppConfig, type becomes 0, which rules out the online branch
        // below.
        if (!(AppConfig.AD_ENABLE && AppConfig.VIDEO_AD_CONF.isEnabled())) {
            type = 0;
        }

        // 不是强制刷新且广告已经展示时返回
        if (this.getVisibility() == VISIBLE && currentAdId == flag && !forceReload) {
            return false;
        }
        // Recorded before any branch so that reportShow and reportClick later use this flag.
        currentAdId = flag;

        this.setVisibility(VISIBLE);
        if (this.titleView != null) {
            this.titleView.setText(title);
        }

        setLoadingVisible(true);
        setAdLayoutVisible(false);
        copyrightTips.setVisibility(GONE);

        if (NetworkStateUtil.isConnected() && type > 0) {
            Logger.info("adlog", "展示广告视频");
            showCopyright(copyright);
            return false;
        }

        // 视频已缓存，不显示广告
        if (isVideoCached(bean)) {
            titleLayout.setVisibility(View.GONE);
            setLoadingVisible(false);
            setAdLayoutVisible(false);
            copyrightTips.setVisibility(View.INVISIBLE);
            // A count of 0 ends on the first tick: VideoCountdownListener lowers it to -1 and
            // finishes the ad.
            this.scheduleCountdown(0);
            return false;
        }

        Logger.info("adlog", "不展示广告视频");
        showCopyright(copyright);
        // A count of 1 lasts two ticks: the first shows "0" on the clock, the second reaches -1
        // and finishes the ad.
        this.scheduleCountdown(1);
        return false;
    }

    /**
     * True when "-0.mp4" exists in dir 2 or dir 13, or when the app cache file is larger than 310
     * KB. When shareCount > 0, it is also true if the indexed ".mp4" exists in dir 13 or its ".cat"
     * file is larger than 310 KB. Because of integer division, a file needs at least 318464 bytes
     * (311 × 1024) to count. A null bean gives false.
     */
    public boolean isVideoCached(CommonBean bean) {
        if (bean == null) {
            return false;
        }

        String filePath = StorageManager.getDirPath(StorageManager.DIR_DOWNLOAD) + bean.tableId + "-0.mp4";
        File file00ForVideoCache = new File(filePath);

        filePath = StorageManager.getDirPath(StorageManager.DIR_MVCACHE) + bean.tableId + "-0.mp4";
        File file01ForVideoCache = new File(filePath);

        String appCachePath = CacheFileUtil.getCachePath(bean);
        File fileForAppVideoCache = new File(appCachePath);

        if (!(file00ForVideoCache.exists() || file01ForVideoCache.exists()) &&
                !(fileForAppVideoCache.exists() && FileUtils.getFileSize(appCachePath) / 1024L > 310L)) {
            if (bean.shareCount > 0) {
                filePath = StorageManager.getDirPath(StorageManager.DIR_MVCACHE) + bean.tableId + "-" + bean.shareCount + ".mp4";
                File playFileForVideoCache = new File(filePath);

                String catFilePath = StorageManager.getDirPath(StorageManager.DIR_MVCACHE) + bean.tableId + "-" + bean.shareCount + ".cat";
                File catFileForVideoCache = new File(catFilePath);

                if (!(playFileForVideoCache.exists() ||
                        (catFileForVideoCache.exists() && FileUtils.getFileSize(catFilePath) / 1024L > 310L))) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }


    void setAdLayoutVisible(boolean show) {
        // Looked up on every call; a missing view is ignored, and GONE rather than INVISIBLE means
        // the hidden layout takes no space.
        View layout = findViewById(R.id.ad_layout);
        if (layout != null) {
            layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    private void showCopyright(String copyright) {
        setLoadingVisible(true);
        setAdLayoutVisible(false);
        if (!StringUtils.isEmpty(copyright)) {
            copyrightTips.setVisibility(VISIBLE);
            copyrightTips.setText(copyright);
        } else {
            copyrightTips.setVisibility(GONE);
        }
    }

    void setLoadingVisible(boolean visiable) {
        ImageView loadingView = (ImageView) findViewById(R.id.no_ad_loading);
        // Unless the image's drawable is an AnimationDrawable nothing happens, not even a
        // visibility change; the animation runs only while the view is visible.
        if (loadingView != null && loadingView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) (loadingView.getDrawable());
            if (visiable) {
                loadingView.setVisibility(VISIBLE);
                animationDrawable.start();
            } else {
                loadingView.setVisibility(GONE);
                animationDrawable.stop();
            }
        }
    }

    /**
     * 广告计时中时暂停倒计时
     */
    public void pauseCountdown() {
        // Here and in restartCountdown nothing happens once the ad has ended, that is once
        // countdown is below 0.
        if (countdownTimer != null && isAdReady()) {
            countdownTimer.stop();
        }
    }

    /**
     * 广告计时中时清除待执行的回调并重新开启倒计时
     */
    public void restartCountdown() {
        if (countdownTimer != null && isAdReady()) {
            afterAdCallback = null;
            // The count itself is not reset, so counting resumes from the value left at the pause.
            countdownTimer.start(1000L);
        }
    }

    public void reset() {
        // Hides the panel and clears the ad image with resource 0; the countdown, the queued
        // callback and adData are left as they are.
        this.setVisibility(GONE);
        setAdLayoutVisible(false);
        ImageView imageView = (ImageView) findViewById(R.id.gdt_ad_img);
        if (imageView != null) {
            imageView.setImageResource(0);
        }

        setLoadingVisible(false);
    }

    public void setTitle(String title) {
        ViewUtils.setText(this, R.id.item_title_tv, title);
    }


    private void initViews(Context context, AttributeSet attrs) {

        // gdt_view must contain gdt_ad_img, btn_close_ad, ad_clock_layout and btn_buy_vip, since
        // these are used without null checks. The image, close button and clock layout all send
        // their clicks to onClick, which dispatches on the view id.
        ImageView adImg = (ImageView) findViewById(R.id.gdt_ad_img);
        adImg.setOnClickListener(this);

        mainLayout = findViewById(R.id.main_layout);

        titleView = (TextView) findViewById(R.id.item_title_tv);
        clockView = (TextView) findViewById(R.id.clock_tv);
        closeButton = (DuoImageView) findViewById(R.id.btn_close_ad);
        closeButton.setOnClickListener(this);

        hideBuyVip();

        findViewById(R.id.ad_clock_layout).setOnClickListener(this);
        adTitleView = (TextView) findViewById(R.id.tv_ad_title);
        titleLayout = findViewById(R.id.title_layout);
        copyrightTips = (TextView) findViewById(R.id.copyright_tips);
    }

    private void hideBuyVip() {
        // Looked up again on each call, which also sets the buyVipButton field that hideContent
        // uses.
        buyVipButton = findViewById(R.id.btn_buy_vip);
        buyVipButton.setVisibility(GONE);
    }


    private TextView adTitleView;
    private TextView titleView;
    /**
     * Package-private so VideoCountdownListener can write the remaining count into it.
     */
    TextView clockView;
    private DuoImageView closeButton;
    private TextView detailButton = null;

    @Override
    public void onLoaded(AdItem data) {
        // Reported before the null checks, so a load success is counted even when nothing is
        // shown.
        UmengHelper.reportEvent("video_before_ad_event", "load_success");
        ImageView img = (ImageView) findViewById(R.id.gdt_ad_img);
        if (img == null || data == null) {
            return;
        }
        adTitleView.setText(data.getTitle());

        Logger.info("adlog", "显示广告：" + data.getTitle() + "\n" + data.getImageUrl());
        // Falls back to the icon URL when the image URL is empty; the listener reveals the ad
        // layout only once the image has loaded.
        String imgUrl = StringUtils.isEmpty(data.getImageUrl()) ? data.getIconUrl() : data.getImageUrl();
        ImageLoaderProxy.getInstance().displayWithListener(img, imgUrl, null, new VideoImageLoadListener(this, data));
        // Set only after the guards pass, so clicks on the ad image before a successful onLoaded
        // are ignored by onClick.
        adData = data;
        // The impression is reported as soon as the image load starts, not when the image appears.
        adData.reportShow(this, currentAdId);
        if (detailButton != null) {
            detailButton.setText(data.isAppAd() ? "点击下载" : "查看详情");
            detailButton.setOnClickListener(this);
        }
    }

    private void scheduleCountdown(int countdown) {
        // The parameter shadows the field; the count is set before the timer starts so that the
        // first tick lowers the new value.
        this.countdown = countdown;
        countdownTimer.start(countdownInterval);
    }

    @Override
    public void onFail(int errCode) {
        UmengHelper.reportEvent("video_before_ad_event", "load_error_" + errCode);
        showCopyright(null);
        // Stops the ticks and sets -1 so isAdReady turns false, and later runOrQueueAfterAd calls
        // run their callbacks at once instead of queuing them.
        countdownTimer.stop();
        countdown = -1;
        // Here the queued callback runs before onAdFinished, the reverse of the order in
        // VideoCountdownListener.
        flushAfterAd();
        if (adViewListener != null) {
            adViewListener.onAdFinished();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clock layout passes "AdBeforeVideo" to the listener.
            case R.id.ad_clock_layout:
                if (adViewListener != null) {
                    adViewListener.onAdClick("AdBeforeVideo");
                }
                break;
            case R.id.gdt_ad_img:
            case R.id.click_ad_tv_1:
            case R.id.click_ad_tv_2:
            case R.id.click_ad_tv_3:
            case R.id.click_ad_tv_4:
            case R.id.click_ad_tv_5:
                if (adData != null) {
                    handleAdClick();
                }
                break;
            case R.id.btn_buy_vip:
                if (adViewListener != null) {
                    adViewListener.onAdClick("sideAd");
                }
                break;
            case R.id.btn_close_ad:
                // Closing only returns the panel to the loading state; the countdown keeps running
                // and the ad is not finished here.
                setLoadingVisible(true);
                setAdLayoutVisible(false);
                break;
        }
    }


    private void handleAdClick() {
        UmengHelper.reportEvent("video_before_ad_event", "click");
        // App ads ask for confirmation first: the confirm button's AdOpenClickListener calls
        // openAd, and cancel does nothing. Other ads report the click at once. adData must be
        // non-null, which onClick checks.
        if (adData.isAppAd()) {
            DuoDialog.create((Activity) context, R.id.common_dialog).show("提示", "您确定要下载该应用么？",
                    new DialogButton[]{new DialogButton("确定", new AdOpenClickListener(this)),
                    new DialogButton("取消", null)});
        } else {
            openAd();
        }
    }

    final void openAd() {
        // Needs adData to be set; detailButton is passed as it is, even when null.
        adData.reportClick(detailButton, currentAdId);
    }


    public boolean isAdReady() {
        // Example: after scheduleCountdown(1) this stays true until the second tick brings the
        // count to -1; after onFail it is false.
        return countdown >= 0;
    }

    public void setListener(AdViewListener listener) {
        adViewListener = listener;
    }


    public interface AdViewListener {
        /**
         * Called both when the countdown ends and when ad loading fails.
         */
        void onAdFinished();

        /**
         * Receives "AdBeforeVideo" from the clock layout and "sideAd" from the VIP button.
         */
        void onAdClick(String str);

        void onAdClose();
    }
}
