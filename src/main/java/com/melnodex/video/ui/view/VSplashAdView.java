package com.melnodex.video.ui.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.data.gson.PosIdBean;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.ad.AdManager;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;
import com.melnodex.video.ad2.BaiduAdItem;
import com.melnodex.video.ad2.GdtAdItem;
import com.melnodex.video.ad2.TTAdItem;
import com.melnodex.video.config.DisplayUtil;
import com.melnodex.video.data.AdPlatform;
import com.melnodex.video.image.ImageLoaderProxy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one ad at a time inside a set of per-slot containers: showAd filters the request and
 * builds the containers, the ad manager calls back onLoaded or onFail, and the countdown, click
 * and lifecycle handlers then drive display, reporting and release of the bound ad.
 */
public class VSplashAdView extends RelativeLayout implements LifecycleObserver, View.OnClickListener, AdLoadListener {

    static final String TAG = "VSplashAdView";
    TextView timerView;
    /**
     * Filled once by loadPosIds in the constructor and never changed afterwards; the same list is
     * passed to AdManager.getInstance both when loading in showAd and when releasing in
     * onDetachedFromWindow.
     */
    private List<PosIdBean> posIdList = new ArrayList<>();
    private NativeUnifiedADData gdtAdData;
    private ImageView closeButton;
    private ImageView logoView;
    private TextView titleView;
    private TextView hintView;
    private RelativeLayout adItemLayout;
    private View adLayout;
    /**
     * Set when a GDT ad is destroyed, so destroyGdtAd, which runs both from onLoaded and from the
     * ON_DESTROY callback, destroys each bound GDT ad at most once; it is cleared again when a new
     * GDT ad is bound.
     */
    private boolean gdtAdDestroyed = false;
    /*是否显示倒计时*/
    private boolean countdownShown = false;
    /*计时回调*/
    private CountdownTimer.TickListener timerCallback = new VSplashCountdownListener(this);
    /*时间间隔*/
    private long countdownInterval = 1000L;
/*计时器*/
    private CountdownTimer countdownTimer = new CountdownTimer(timerCallback);
    /*剩余秒数*/
    int countdownSeconds = -1;
    /*广告数据*/
    private AdItem currentAdData = null;
    /**
     * Click area of the holder now on screen; it is handed to the GDT and TT SDKs as their click
     * view and passed to reportClick in handleAdClick.
     */
    private View clickView = null;
    private AdItemHolder currentHolder;
    /**
     * Slot position from the last accepted showAd call, passed to reportShow and reportClick.
     */
    private int adPosition;
    /**
     * Keys are slot posids from createAdViews, while findHolder looks items up by getLabel(), so a
     * loaded item is shown only when its label equals a configured posid.
     */
    protected HashMap<String, AdItemHolder> holderMap = new HashMap<>();//每个广告位对应一个view结构

    @Override//广告加载完成的回调
    public void onLoaded(AdItem item) {
        // The daily counter is raised before the null checks, so it counts every load callback,
        // even one that ends up showing nothing.
        AppConfig.VSPLASH_AD_CONF_NEW.addDayTimes();
        currentAdData = item;
        currentHolder = findHolder(item);

        // With a null item or no matching holder nothing below runs, and the view keeps whatever
        // visibility it already had.
        if (item != null && currentHolder != null) {//当前holder不空才进行之后的构建
            ImageView cover = currentHolder.image;
            titleView.setText(item.getTitle());
            for (AdItemHolder holder : holderMap.values()) {//只显示当前广告的容器
                holder.container.setVisibility(holder == currentHolder ? VISIBLE : GONE);
            }
            clickView = currentHolder.clickArea;
            boolean hasCover = true;
            // Any GDT ad bound by an earlier load is destroyed before the new item is bound,
            // whatever the new item's source.
            destroyGdtAd();
            if (item instanceof GdtAdItem) {
                List<View> clickList = new ArrayList<>();
                if (clickView != null) {
                    clickList.add(clickView);
                }
                NativeUnifiedADData gdtAd = ((GdtAdItem) item).getNativeAd();

                this.gdtAdData = gdtAd;
                this.gdtAdDestroyed = false;
                // The click list is empty when the holder has no click area; the container cast
                // holds because GDT slots are inflated from their own layout in createAdViews.
                gdtAd.bindAdToView(context, (NativeAdContainer) currentHolder.container, null, clickList);
                gdtAd.setNativeAdEventListener(new GdtAdEventListener(this, gdtAd));
                //视频广告
                if (gdtAd.getAdPatternType() == 2) {

                    ViewGroup.LayoutParams layoutParams = currentHolder.mediaView.getLayoutParams();
                    // When video is not allowed the media view is shrunk to a 1dp square but still
                    // bound, and hasCover stays true, so the static cover below is loaded over it.
                    if (AppConfig.VSPLASH_AD_CONF_NEW.canPlayVideo()) {//可播放视频
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        hasCover = false;
                    } else {//不可播放视频
                        layoutParams.width = DisplayUtil.dip2px(1.0f);
                        layoutParams.height = DisplayUtil.dip2px(1.0f);
                    }
                    currentHolder.mediaView.setLayoutParams(layoutParams);
                    currentHolder.mediaView.setVisibility(VISIBLE);
                    bindGdtVideo(gdtAd);
                } else {//单纯是图片
                    currentHolder.mediaView.setVisibility(GONE);
                }
            } else if (item instanceof TTAdItem) {
                // TT registers interaction on the whole ad layout and uses the same click area as
                // both the click view and the creative view.
                View container = adLayout;
                List<View> clickViews = new ArrayList<>();
                clickViews.add(clickView);
                List<View> creativeViews = new ArrayList<>();
                creativeViews.add(clickView);
                TTFeedAd ttAd = ((TTAdItem) item).getFeedAd();//获取TT广告
                // Video is bound only when config allows it and the image mode is one of the two
                // checked; in every other case the cover image is used.
                if (AppConfig.VSPLASH_AD_CONF_NEW.canPlayVideo() && (ttAd.getImageMode() == 5
                        || ttAd.getImageMode() == 15)) {//绑定视频
                    bindTtVideo(ttAd);
                    hasCover = false;
                }
                ttAd.registerViewForInteraction((ViewGroup) container, clickViews, creativeViews, new TtInteractionListener(this, item));
                if (ttAd.getInteractionType() == 4) {//下载类广告
                    // The download setup casts the context to Activity, so this branch expects the
                    // view to be hosted directly in an activity.
                    ttAd.setActivityForDownloadApp((Activity) context);
                }
                UmengHelper.reportEventWithParam(getSourceName(), item.getLabel(), "suc");
            } else {//百度
                // Items that are neither GDT nor TT report their own impression, and their clicks
                // go through onAdViewClicked into confirmDownload.
                item.reportShow(this, adPosition);
                if (clickView != null) {
                    clickView.setOnClickListener(view -> onAdViewClicked(view));
                }
            }
            // hasCover is false only when a video was bound above; otherwise any old video views
            // are removed and the image is loaded, for example a GDT video ad whose config forbids
            // video still lands here.
            if (hasCover) {
                if (currentHolder.videoContainer != null) {//清空视频容器
                    currentHolder.videoContainer.removeAllViews();
                }
                //img url可能为空
                String url = StringUtils.isEmpty(item.getImageUrl()) ? item.getIconUrl() : item.getImageUrl();//只需要有一个图片需要加载就行
                // Clearing the bitmap first keeps the previous ad's picture from showing while the
                // new one loads.
                cover.setImageBitmap(null);//背景置空
                ImageLoaderProxy.getInstance().displayWithListener(cover, url, null, new VSplashImageLoadListener(this, item));
            }
            UmengHelper.reportEvent(getSourceName(), SHOW_EVENT);
            UmengHelper.reportEvent("vsplash_ext_type_n", item.getSourceName() + item.getLabel());
            updateLogo();
        }

    }


    /*点击*/
    private void onAdViewClicked(View v) {
        // Only reached for items handled by the last branch of onLoaded; GDT and TT clicks go
        // through their own SDK listeners.
        confirmDownload();
    }

    /*视频相关*/
    private void bindGdtVideo(NativeUnifiedADData ad) {
        // Called before binding, so if countdownSeconds is already 0 or below the ad is hidden
        // instead of shown.
        showCountdown();
        UmengHelper.reportEvent("vsplash_gdt_video", "show");
        VideoOption build = new VideoOption.Builder()//配置视频参数
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        ad.bindMediaView(currentHolder.mediaView, build, new GdtMediaListener(this));
    }

    private void bindTtVideo(TTFeedAd ttAd) {
        // The listener is set before the SDK view is fetched, and the size runnable is posted so
        // it runs after the container has been laid out.
        ttAd.setVideoAdListener(new TtVideoListener(this));
        ViewGroup adContainer = currentHolder.videoContainer;
        if (adContainer != null) {
            View video = ttAd.getAdView();
            adContainer.post(new AdViewSizeRunnable(this, ttAd, adContainer));
            if (video != null) {
                // A view that already has a parent is left where it is, since Android throws when
                // adding a view that already has a parent.
                if (video.getParent() == null) {
                    adContainer.removeAllViews();//清空广告容器
                    adContainer.addView(video);
                }
                // The countdown starts only when the SDK returned a view; with no view, nothing
                // here shows or hides the ad.
                showCountdown();
                UmengHelper.reportEvent("vsplash_tt_video", "show");
            }
        }
    }

    public VSplashAdView(Context context) {
        this(context, null);
    }

    private Context context;

    /**
     * initViews needs the inflated layout, so the order matters; lifecycle callbacks are
     * registered only for FragmentActivity hosts, and other hosts never get the resume and destroy
     * handling.
     */
    public VSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vsplash_ad_n, this);//加载布局
        initViews();
        loadPosIds();
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * The logo is made visible first; Baidu items get the drawable and the hint, GDT items hide
     * both, and TT items use the SDK bitmap with the TT width and the Baidu height dimension.
     */
    protected void updateLogo() {
        AdItem adItem = currentAdData;
        logoView.setVisibility(VISIBLE);
        if (adItem instanceof BaiduAdItem) {
            logoView.setImageResource(R.drawable.ic_logo_baidu);
            ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
            layoutParams.width = (int) App.getContext().getResources().getDimension(R.dimen.baidu_vlogo_width);
            layoutParams.height = (int) App.getContext().getResources().getDimension(R.dimen.baidu_vlogo_height);
            hintView.setVisibility(VISIBLE);
        } else if (adItem instanceof GdtAdItem) {
            logoView.setVisibility(GONE);
            hintView.setVisibility(GONE);
        } else if (adItem instanceof TTAdItem) {
            TTFeedAd ttAd = ((TTAdItem) adItem).getFeedAd();
            //logo
            Bitmap logo = ttAd.getAdLogo();
            logoView.setImageBitmap(logo);
            ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
            layoutParams.width = (int) App.getContext().getResources().getDimension(R.dimen.tt_vlogo_width);
            layoutParams.height = (int) App.getContext().getResources().getDimension(R.dimen.baidu_vlogo_height);
            hintView.setVisibility(GONE);
        }
    }

    //按照条件更新视图
    public void updateLayout(boolean oneWeek, boolean largeF, float scaleValue) {
        if (adLayout != null) {
            if (!largeF) {
                scaleValue = 1.0f;
            }
            adLayout.setScaleX(scaleValue);
            adLayout.setScaleY(scaleValue);
            int padding = largeF ? 0 : DisplayUtil.dip2px(2.0f);
            closeButton.setPadding(padding, padding, padding, padding);
        }
        if (isShowing() && !oneWeek && countdownShown) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /*
     * =============广告事件 start================
     * */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActResume(LifecycleOwner owner) {
        if (gdtAdData != null) {
            gdtAdData.resume();
            Logger.log("AD_DEMO", "mGdtAdData " + "resume" + "()");
        }
    }

    /*广告资源释放*/
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onActDestroy(LifecycleOwner owner) {
        destroyGdtAd();
    }

    public void destroyGdtAd() {
        if (gdtAdData != null && !gdtAdDestroyed) {
            gdtAdDestroyed = true;
            gdtAdData.destroy();
            Logger.log("AD_DEMO", "mGdtAdData " + "destroy" + "()");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the manager obtained with this view's slot list.
        AdManager.getInstance(context, posIdList).release();
    }

    /*广告管理...........*/
    private void loadPosIds() {
        // If the switch is off or no slots are configured the list stays empty, and showAd then
        // always returns early.
        if (AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN() && !CollectionUtil.isEmpty(AppConfig.VSPLASH_AD_CONF_NEW.getExt())) {//如果配置的广告位不为空，添加进来
            posIdList.addAll(AppConfig.VSPLASH_AD_CONF_NEW.getExt());
        }
    }

    private static final String SHOW_EVENT = "ad_show";
    private static final String CLICK_EVENT = "ad_click";
    /**
     * 展示记录
     */
    private static List<Integer> showHistory = new ArrayList<>();

    /**
     * 广告过滤规则
     *
     * @param position 广告位置
     * @return true：展示，false：不展示
     */
    private boolean shouldShowAd(int position) {
        if (AppConfig.VSPLASH_AD_CONF_NEW.getInterval() <= 0) {//0.未配置间隔，直接展示
            return true;
        }
        if (CollectionUtil.isEmpty(showHistory)) {//播放历史为空，直接加入列表
            showHistory.add(position);
            return true;
        }
        if (showHistory.get(showHistory.size() - 1) == position) {//1.与上一次位置相等则退出
            return false;
        } else {
            if (showHistory.size() == AppConfig.VSPLASH_AD_CONF_NEW.getInterval() + 1) {//2.不相等且达到间隔（则重置为首位）
                showHistory.clear();
                showHistory.add(position);
                return true;
            } else {//3.不相等且未达到间隔
                showHistory.add(position);
                return false;
            }
        }
    }

    /*展示广告*/
    public void showAd(int position, int ShowTime) {
        // Turning either switch off only zeroes the show time, which makes the next check return.
        if (!AppConfig.AD_ENABLE || !AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN()) {//广告总开关和广告投量开关均需为开
            ShowTime = 0;
        }
        if (!NetworkStateUtil.isConnected() || ShowTime <= 0 || CollectionUtil.isEmpty(posIdList)) {//网络状态不正常，显示时间不大于0，广告列表为空都退出
            return;
        }
        // Checked before the filter, so a call made while an ad is up leaves showHistory
        // untouched.
        if (isShowing()) return;//如果已经在播放就结束
        if (!shouldShowAd(position)) {//广告过滤
            return;
        }
        adPosition = position;
        // A value of 1 or more makes isShowing true right away, before any ad has loaded; only
        // hideAd sets it back to -1.
        countdownSeconds = ShowTime;
        Logger.log("dev_tag", "展示广告视频");
        createAdViews();//创建视图
        AdManager.getInstance(context, posIdList).loadAds(this);//加入广告管理器
    }

    private boolean viewsCreated;

    private void createAdViews() {//设置广告视图容器
        // Containers are built at most once per view; later shows reuse the holders already in
        // holderMap.
        if (CollectionUtil.isEmpty(posIdList) || viewsCreated) return;//列表为空或者视图已创建
        viewsCreated = true;
        for (PosIdBean bean : posIdList) {//为每个广告位创建显示容器
            AdItemHolder item = new AdItemHolder();
            // GDT slots use their own layout, whose container is cast to NativeAdContainer in
            // onLoaded.
            int layoutId = bean.getSrcType() == AdPlatform.GDT ? R.layout.v_splash_ad_gdt_n : R.layout.v_splash_ad_normal_n;//gdt广告使用单独的布局
            View root = LayoutInflater.from(getContext()).inflate(layoutId, null);
            item.container = (ViewGroup) root.findViewById(R.id.v_splash_ad_item_container);//配置item
            item.image = (ImageView) root.findViewById(R.id.gdt_ad_img);
            // The size override applies only when both configured width and height are positive;
            // otherwise the layout's own size stays.
            if (AppConfig.VSPLASH_AD_CONF_NEW.getWidth() > 0 && AppConfig.VSPLASH_AD_CONF_NEW.getHeight() > 0) {
                ViewGroup.LayoutParams params = item.image.getLayoutParams();//封面修改
                params.width = AppConfig.VSPLASH_AD_CONF_NEW.getWidth();
                params.height = AppConfig.VSPLASH_AD_CONF_NEW.getHeight();
                item.image.setLayoutParams(params);
            }
            item.videoContainer = (FrameLayout) root.findViewById(R.id.v_video);
            item.clickArea = root.findViewById(R.id.vsplash_click);
            item.mediaView = (MediaView) root.findViewById(R.id.gdt_media_view);
            adItemLayout.addView(root, new LayoutParams(-1, -1));//添加item
            // A duplicated posid adds a second container to the layout, but the map keeps only the
            // last one.
            holderMap.put(bean.getPosid(), item);//按广告位保存
        }
    }

    /**
     * Has an effect only while showing; otherwise a timer that is running is left alone.
     */
    public void pauseCountdown() {
        if (countdownTimer != null && isShowing()) {
            countdownTimer.stop();
        }
    }

    public void resumeCountdown() {
        if (countdownTimer != null && isShowing()) {
            // Restarts with a fixed one second period, the same value as countdownInterval.
            countdownTimer.start(1000L);//每过1s回调1次
        }
    }

    /*=================================*/

    /*初始化视图*/
    private void initViews() {
        findViewById(R.id.btn_close_ad).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_ad_title);
        logoView = (ImageView) findViewById(R.id.iv_vsplash_logo);
        hintView = (TextView) findViewById(R.id.tv_hint_ad);
        adItemLayout = (RelativeLayout) findViewById(R.id.ad_item_layout);
        adLayout = findViewById(R.id.ad_layout);
        if (AppConfig.VSPLASH_AD_CONF_NEW.getWidth() > 0 && AppConfig.VSPLASH_AD_CONF_NEW.getHeight() > 0) {
            ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            params.width = AppConfig.VSPLASH_AD_CONF_NEW.getWidth();
            params.height = AppConfig.VSPLASH_AD_CONF_NEW.getHeight();
            adLayout.setLayoutParams(params);
        }
        timerView = (TextView) findViewById(R.id.tv_timer);
        closeButton = (ImageView) findViewById(R.id.btn_close_ad);
    }

    /*广告列表结构体*/
    class AdItemHolder {
        /**
         * Fields stay null when the inflated layout lacks the view; onLoaded checks only
         * videoContainer and clickArea for null.
         */
        private ViewGroup container;
        private ImageView image;
        private FrameLayout videoContainer;
        private View clickArea;
        private MediaView mediaView;
    }

    final void showCountdown() {
        if (countdownSeconds > 0) {//显示的秒数+1
            // The label shows one more than the remaining seconds, so 5 seconds left reads "6".
            timerView.setText(String.format("%d", countdownSeconds + 1));
            countdownTimer.start(countdownInterval);
            countdownShown = true;
            setVisibility(VISIBLE);
        } else {
            // Reached when loading finished after the seconds were already used up or reset.
            hideAd();
        }

    }

    final void hideAd() {
        this.countdownShown = false;
        setVisibility(GONE);
        countdownTimer.stop();
        // Resetting to -1 makes isShowing false, which lets the next showAd call go through.
        countdownSeconds = -1;
    }

    @Override//加载失败
    public void onFail(int reason) {
        // Every failure reason is handled the same way: the ad is hidden and the countdown reset.
        hideAd();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Only the close button is wired to this listener, in initViews.
        switch (id) {
            case R.id.btn_close_ad:
                hideAd();
                break;
        }
    }

    private void confirmDownload() {
        // App ads first ask for confirmation; the confirm button uses AdCloseClickListener and the
        // cancel button has no action, while other ads are reported as clicked at once.
        if (currentAdData.isAppAd()) {
            DuoDialog.create((Activity) context, R.id.common_dialog).show("提示", "您确定要下载该应用么？", new DialogButton[]{new DialogButton("确定", new AdCloseClickListener(this))
                    , new DialogButton("取消", null)});
        } else {
            handleAdClick();
        }

    }

    /**
     * 点击广告
     */
    final void handleAdClick() {
        // The click is reported against the current click area and slot position, then logged
        // under the source name.
        currentAdData.reportClick(clickView, adPosition);
        UmengHelper.reportEvent(getSourceName(), CLICK_EVENT);
    }

    final String getSourceName() {
        AdItem adItem = currentAdData;
        // Any item that is neither GDT nor TT, including a null one, is reported as the Baidu
        // source.
        return adItem instanceof GdtAdItem ? "vsplash_gdt" : (
                adItem instanceof TTAdItem ? "vsplash_tt" : "vsplash_bd"
        );
    }

    public boolean isShowing() {
        // Showing means a countdown value was set by showAd and not yet reset by hideAd.
        return countdownSeconds >= 0;
    }

    protected AdItemHolder findHolder(AdItem item) {
        // Returns null for a null item, which onLoaded treats as nothing to show.
        if (holderMap == null || item == null) {
            return null;
        }
        return holderMap.get(item.getLabel());
    }
}
