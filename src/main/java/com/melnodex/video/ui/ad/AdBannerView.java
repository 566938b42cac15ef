/*
 * Manages the video screen's ad strip, which has a banner area (bannerLayout) and a native area
 * (nativeContainer), each driven by a controller built from AppConfig.VIDEO_AD_CONF. The
 * constructor inflates and sizes the views, then creates BannerAdController for the banner area
 * and AdProvider for the native area. setAdSource and the page callbacks (onPageResume,
 * onPagePause, onPageStop) all go through refreshBanner, which shows or hides everything, while
 * animateToPosition moves and scales the whole container. The close button sets adClosed, and a
 * handler task clears it after three minutes and replays any positioning that was deferred while
 * closed. animateToPosition does nothing until the widths are known, either from config or from a
 * posted measure.
 */
package com.melnodex.video.ui.ad;

import android.app.Activity;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.data.gson.AdBannerBean;
import com.melnodex.child.storyhd.data.gson.PosIdBean;
import com.melnodex.child.storyhd.tablet.utils.LaunchUtil;
import com.melnodex.video.AppInfo;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.AdLoadListener;
import com.melnodex.video.config.DisplayUtil;
import com.melnodex.video.data.AdPlatform;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.image.ImageLoaderProxy;
import com.melnodex.video.ui.anim.BannerAnimations;
import com.melnodex.video.ui.ad.feed.AdContainer;
import com.melnodex.video.ui.ad.feed.AdRenderer;
import com.melnodex.video.ui.ad.feed.CustomAdRenderer;
import com.melnodex.video.ui.ad.feed.ImageAdRenderer;
import com.melnodex.video.ui.ads.feed.NativeAdController;

import java.util.ArrayList;
import java.util.List;

public class AdBannerView {
	private final String TAG = AdBannerView.class.getSimpleName();

	protected Activity activity;
	protected View adContainer;
	private BannerAdController bannerAd;
	private AdProvider adProvider;
	protected RelativeLayout bannerLayout = null;
	protected FrameLayout nativeContainer = null;
	private ImageView rightLogo;
	private ImageView leftLogo;
	protected ImageView closeButton = null;

	/**
	 * Set when the first showAd finishes its one-time setup; CloseClickListener clears it so that
	 * a reopened banner repeats that setup.
	 */
	boolean shown = false;

	/**
	 * True once bannerWidth (and measuredNativeWidth when native ads are enabled) hold real
	 * values, either from configured dp sizes or from measureWidths; animateToPosition returns
	 * early until then.
	 */
	private boolean widthsMeasured = false;

	protected int bannerWidth = 0;
	protected int measuredNativeWidth = 0;

	private VideoSource adSource = VideoSource.Melnodex;
	private Handler handler = new Handler();
	ImageView rightImage;
	ImageView leftImage;

	/**
	 * Set by the close button; while it is true refreshBanner hides the ad, and animateToPosition
	 * only records its arguments in pendingShow.
	 */
	boolean adClosed;
	/**
	 * Set by onPagePause so that the next onPageResume reloads the controllers instead of just
	 * making the container visible.
	 */
	private boolean pageHidden;

	/**
	 * Cleared by animation mode 2 so that a native ad loading during the shrink does not make
	 * nativeContainer visible again.
	 */
	private boolean shouldShowNative = true;

	protected int nativeContainerWidth;
	protected int nativeContainerHeight;
	protected int bannerHeight;
	private FrameLayout rightContainer;
	private FrameLayout leftContainer;

	public AdBannerView(Activity activity, ViewGroup container) {
		this.activity = activity;
		// Views must exist before loadAdConfig, because the controllers it builds take the left
		// container, the logos and bannerLayout as render targets.
		findViews(container);
		loadAdConfig();
	}

	protected boolean isAdEnabled() {
		// Evaluates as (enabled && nativeEnabled) || TEST_AD, so the test flag alone turns native
		// ads on.
		return AppConfig.VIDEO_AD_CONF.isEnabled() && AppConfig.VIDEO_AD_CONF.isNativeEnabled() || AppInfo.TEST_AD;
	}

	private void loadAdConfig() {
		AdBannerBean ad = AppConfig.VIDEO_AD_CONF.getBanner();
		if (ad != null) {
			// 带备选广告位的原生广告
			if (ad.isNative() && !CollectionUtil.isEmpty(ad.getExt())) {
				// The two-argument controller sets loaded whenever the bean is non-null, so it
				// always passes isReady.
				BannerAdController ctrl = new BannerAdController(ad, ad.getExt());
				if (ctrl.isReady()) {
					this.bannerAd = ctrl;
				}
			} else {
				// This single-slot controller is kept only if the bean reports itself available;
				// otherwise bannerAd stays null and every bannerAd call below is skipped.
				BannerAdController ctrl = new BannerAdController(ad);
				if (ctrl.isReady()) {
					this.bannerAd = ctrl;
				}
			}
		}

		// 百度原生
		if (isAdEnabled()) {
			// Created only when native ads are enabled; showAd creates it later if the config
			// turns native ads on after construction.
			this.adProvider = new AdProvider();
		}
	}

	private void findViews(ViewGroup container) {
		inflateLayout(container);
		adContainer = container.findViewById(R.id.v_ad_container);
		leftImage = container.findViewById(R.id.iv_left);
		rightImage = container.findViewById(R.id.iv_right);
		// The logos, banner area, native area and close button are looked up under adContainer, so
		// the layout must nest them inside v_ad_container.
		rightLogo = adContainer.findViewById(R.id.iv_logo_right);
		leftLogo = adContainer.findViewById(R.id.iv_logo_left);
		rightContainer = container.findViewById(R.id.v_right);
		leftContainer = container.findViewById(R.id.v_left);

		bannerLayout = adContainer.findViewById(R.id.banner_container);
		nativeContainer = adContainer.findViewById(R.id.native_container);
		closeButton = adContainer.findViewById(R.id.iv_close_banner);
		closeButton.setOnClickListener(new CloseClickListener(this));

		// Sizing runs last because it writes layout params on bannerLayout and nativeContainer.
		layoutBanner();
	}

	/**
	 * Subclasses override this to inflate a different layout; findViews relies on it adding the
	 * same view ids under container.
	 */
	protected void inflateLayout(ViewGroup container) {
		LayoutInflater.from(activity).inflate(R.layout.v_video_ad_new, container);
	}

	protected void layoutBanner() {
		// Config sizes are in dp and are converted only when positive; zero or negative values
		// reach the layout params unchanged, so -2 acts as WRAP_CONTENT.
		int bannerLayoutWidth = AppConfig.VIDEO_AD_CONF.getBannerWidth();
		if (bannerLayoutWidth > 0) {
			bannerLayoutWidth = DisplayUtil.dpToPx(bannerLayoutWidth);
		}
		bannerHeight = AppConfig.VIDEO_AD_CONF.getBannerHeight();
		if (bannerHeight > 0) {
			bannerHeight = DisplayUtil.dpToPx(bannerHeight);
		}

		// The native area is twice as wide as the banner height. A 50 dp height at density 3 gives
		// 150 px, so nativeContainer becomes 300 x 150 px; the int *= 2f truncates the product
		// back to int.
		nativeContainerWidth = nativeContainerHeight = bannerHeight;
		nativeContainerWidth *= 2f;
		// A negative height gives a negative width, which is replaced by WRAP_CONTENT; the height
		// keeps the raw negative value.
		if (nativeContainerWidth < 0) {
			nativeContainerWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bannerLayout.getLayoutParams();
		lp.width = bannerLayoutWidth;
		lp.height = bannerHeight;

		ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) nativeContainer.getLayoutParams();
		lp2.width = nativeContainerWidth;
		lp2.height = nativeContainerHeight;

		// With a configured width the sizes are already known, so the posted measureWidths returns
		// at once; otherwise it reads real widths after layout.
		if (bannerLayoutWidth > 0) {
			bannerWidth = bannerLayoutWidth;
			if (isAdEnabled()) {
				measuredNativeWidth = nativeContainerWidth;
			}

			widthsMeasured = true;
		}

		// post runs after the view has been laid out, which is when getWidth returns a real value.
		bannerLayout.post(new MeasureRunnable(this));
	}

	public void setAdSource(VideoSource video) {
		adSource = video;
		// Picking a new source reopens a banner that the user closed.
		adClosed = false;
		refreshBanner(false);
	}

	void refreshBanner(boolean reload) {
		// reload is passed to showAd to restart controllers that an earlier page pause destroyed.
		if (shouldShowAd() && !adClosed) {// 展示
			showAd(reload);
		} else {
			hideAd();
		}
	}

	public void onPageResume() {
		if (bannerAd != null) {
			bannerAd.pauseAd();
		}
		if (adProvider != null) {
			adProvider.resumeAd();
		}
		Logger.debug(TAG, "onPageResume");
		// Reloads only if onPagePause ran first, since hideAdView destroyed the controllers then.
		refreshBanner(pageHidden);
		pageHidden = false;

		// onPagePause removed every handler callback, including a pending reopen task, so a banner
		// that is still closed needs a fresh timer.
		if (adClosed) {
			scheduleTimeout();
		}
	}

	final void scheduleTimeout() {
		// The delay is 180000 ms. Each call posts another task, and only onPagePause removes them.
		handler.postDelayed(new ResumeRunnable(this), 3 * 60 * 1000L);
	}

	/**
	 * 是否有可展示广告
	 */
	protected boolean shouldShowAd() {
		if (TextUtils.equals("hot", AppInfo.getChannel())) {
			return false;
		}

		if (!AppConfig.shouldShowAd()) {
			return false;
		}

		if (isBlockedChannel()) {
			return false;
		}

		// Parsed as TEST_AD || (AD_ENABLE && enabled && showEnabled), so the test flag overrides
		// only these config switches, not the channel and AppConfig checks above.
		return AppInfo.TEST_AD || AppConfig.AD_ENABLE && AppConfig.VIDEO_AD_CONF.isEnabled() && AppConfig.VIDEO_AD_CONF.isShowEnabled();
	}

	private boolean isBlockedChannel() {
		String channel = AppInfo.getChannel();
		if (TextUtils.isEmpty(channel)) {
			return false;
		}
		// String.contains tests whether the channel is a substring of the joined list, so "oppo"
		// and "hw" match, and so does a fragment such as "ppo".
		boolean isBlack = "toutiaooppo|anzhi|Leshi|oppo|hw|vivo|jinli".contains(channel);
		if (!isBlack) {
			return false;
		}

		// 黑名单2，不展示广告
		return !LaunchUtil.isDueForVersion(2);
	}

	final void hideAd() {
		hideAdView(true);
	}

	private void hideAdView(boolean animate) {
		// animate only decides whether the container is set GONE. Both controllers are stopped or
		// paused in either case, so a later show has to load them again.
		if (animate) {
			adContainer.setVisibility(View.GONE);
		}

		BannerAnimations.cancelAnimation();

		if (bannerAd != null) {
			bannerAd.stopBanner();
		}

		if (adProvider != null) {
			adProvider.pauseAd();
		}
	}

	private void showAd(boolean reload) {
		adContainer.setVisibility(View.VISIBLE);
		// On reload both controllers load again without animation; BannerAdController ignores the
		// call while it is still marked playing.
		if (reload) {
			if (AppConfig.VIDEO_AD_CONF.getBanner() != null) {
				BannerAdController bannerAd = getBannerAd();
				if (bannerAd != null) {
					bannerAd.showBanner(false);
				}
			}
			if (adProvider != null) {
				adProvider.showAd(false);
			}
		}
		// Everything below runs once per opening of the banner, until the close button resets
		// shown.
		if (shown) {
			return;
		}
		shown = true;
		if (shouldUseNativeBanner()) {
			showBannerAd();
		} else {
			if (bannerLayout != null) {
				bannerLayout.setVisibility(View.GONE);
			}
		}

		// Creates AdProvider here if native ads became enabled after construction.
		if (adProvider != null) {
			adProvider.showAd(true);
		} else if (isAdEnabled()) {
			adProvider = new AdProvider();
			adProvider.showAd(true);
		}
	}

	protected boolean shouldUseNativeBanner() {
		PlayerControllerFactory.getInstance().isPlaying();
		return AppConfig.VIDEO_AD_CONF.isBannerShown();
	}

	private BannerAdController getBannerAd() {
		return bannerAd;
	}

	private void showBannerAd() {
		BannerAdController bannerAd = getBannerAd();
		if (bannerAd == null) {
			return;
		}
		bannerAd.showBanner(true);
	}

	/**
	 * Holds the controller for the banner area. The two-argument constructor builds a native
	 * banner from the bean's own position id plus the extra ids. The one-argument form picks a
	 * native banner or a platform banner from the bean's platform and type. isPlaying makes
	 * showBanner load at most once until stopBanner destroys the controller.
	 */
	private class BannerAdController {
		AdBannerBean bannerData;
		AdController adController;
		/**
		 * 是否播放中
		 */
		boolean isPlaying;

		/**
		 * Set only by the two-argument constructor, and it makes isReady true whatever bannerData
		 * holds.
		 */
		boolean loaded;
		AdPlatform adSource;

		public BannerAdController(AdBannerBean adBannerBean, List<PosIdBean> items) {
			if (adBannerBean == null) return;
			loaded = true;
			loadNativeBanner(adBannerBean, items);
		}

		private void loadNativeBanner(AdBannerBean adBannerBean, List<PosIdBean> items) {
			final List<PosIdBean> arrayList = new ArrayList<>();
			// The bean's own slot goes first in the list, ahead of the ext entries.
			arrayList.add(new PosIdBean(adBannerBean.getAppId(), adBannerBean.getPosId(), adBannerBean.getSrcType().getCode()));
			if (!CollectionUtil.isEmpty(items)) {
				arrayList.addAll(items);
			}

			AdRenderer viewHelper = null;
			int showtype = adBannerBean.getShowtype();
			// Show types other than 1 and 2 leave viewHelper null, so no controller is built and
			// showBanner does nothing.
			if (showtype == 1) { //图片样式
				viewHelper = new ImageAdRenderer(new AdContainer(leftContainer, leftLogo, 0), arrayList);
			} else if (showtype == 2) { //自定义样式
				viewHelper = new CustomAdRenderer(new AdContainer(leftContainer, leftLogo, 0), arrayList);
			}

			if (viewHelper != null) {
				adController = new NativeAdController.Builder()
						.setPosIds(arrayList).setLayout(NativeAdController.LayoutStyle.LEFT)
						.setPosition(AppConfig.VIDEO_AD_CONF.getPosition())
						.setListener(new LeftAdCallback(false, adBannerBean.getSrcType()))
						.setViewHelper(viewHelper)
						.build(activity);
			}
		}

		/**
		 * 只加载单个广告位
		 */
		public BannerAdController(AdBannerBean adBannerBean) {
			if (adBannerBean == null) return;
			bannerData = adBannerBean;
			adSource = bannerData.getSrcType();

			// 这几个平台的原生广告按原生横幅加载
			if (bannerData.isNative() && (adSource == AdPlatform.BAIDU || adSource == AdPlatform.TOUTIAO || adSource == AdPlatform.GDT)) {
				// Native beans from these three platforms take the native path with only their own
				// id. bannerData stays set, so isReady depends on isAvailable.
				loadNativeBanner(adBannerBean, null);
				return;
			}

			// Other combinations, such as a banner from a platform other than BAIDU, leave
			// adController null.
			if (adSource == AdPlatform.BAIDU && isBannerType()) {
				adController = new BannerAd(activity, getAppId(), getPosId(), new LeftAdCallback(false, adSource), getBannerLayout());
			}
		}

		public boolean isBannerType() {
			return bannerData != null && bannerData.isBanner();
		}

		public boolean isNativeType() {
			return bannerData != null && bannerData.isNative();
		}

		private String getAppId() {
			return bannerData == null ? "" : bannerData.getAppId();
		}

		public String getPosId() {
			return bannerData == null ? "" : bannerData.getPosId();
		}

		public boolean isReady() {
			// Evaluates as loaded || (bannerData != null && available).
			return loaded || bannerData != null && bannerData.isAvailable();
		}

		public void showBanner(boolean animate) {
			// isPlaying blocks a second load and is reset only by stopBanner.
			if (adController != null && !isPlaying) {
				isPlaying = true;
				adController.load(animate);
			}
		}

		public void stopBanner() {
			if (adController != null) {
				isPlaying = false;
				adController.destroy();
			}
		}

		public void pauseAd() {
			if (adController != null && adController instanceof NativeAdController) {
				((NativeAdController) adController).resume();
			}
		}

		public void resumeAd() {
			if (adController != null) {
				if (adController instanceof NativeAdController) {
					((NativeAdController) adController).destroyGdtAd();
				}
			}
		}
	}

	private RelativeLayout getBannerLayout() {
		return bannerLayout;
	}

	protected void measureWidths() {
		// Called from MeasureRunnable after layout. It returns early when layoutBanner already
		// took the widths from config, so measured values never overwrite them.
		if (widthsMeasured)
			return;
		bannerWidth = getBannerLayout().getWidth();

		if (isAdEnabled()) {
			measuredNativeWidth = nativeContainer.getWidth();
		}

		widthsMeasured = true;
	}

	private void showCloseButton() {
		// Shown only when the config allows a close button; only animation mode 2 sets it GONE
		// again.
		if (closeButton != null && AppConfig.VIDEO_AD_CONF.isCloseShown()) {
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param hide    是否隐藏广告
	 * @param animate 是否按配置的模式移动缩放
	 */
	public void animateToPosition(boolean hide,
								  boolean animate, float initScale, View anchorView) {

		// Requires known widths, because modes 1 and 2 compute offsets from bannerWidth and
		// measuredNativeWidth.
		if (!widthsMeasured) {
			return;
		}

		if (!shouldShowAd())
			return;

		if (adClosed) {
			// While closed, only the latest request is kept, and ResumeRunnable replays it when
			// the close timeout ends.
			pendingShow = new PendingShowParams(animate, initScale, anchorView);
			return;
		}

		if (hide) {
			// hide keeps the container's layout space and stops animation. nativeContainer is set
			// VISIBLE, but it sits inside the invisible container.
			adContainer.setVisibility(View.INVISIBLE);
			if (adProvider != null) {
				adProvider.setVisibility(View.VISIBLE);
			}
			BannerAnimations.cancelAnimation();
			return;
		}

		adContainer.setVisibility(View.VISIBLE);
		// Reset on each show so that native loads can reveal nativeContainer, unless mode 2 clears
		// it below.
		shouldShowNative = true;
		showCloseButton();

		if (animate) {
			// Mode 0 hides the strip, 2 shrinks it onto anchorView and 1 shifts it sideways; any
			// other value leaves the current transform.
			int animMode = AppConfig.VIDEO_AD_CONF.getAnimMode();
			switch (animMode) {
				case 0: // 隐藏广告
					adContainer.setVisibility(View.INVISIBLE);
					return;
				case 2: // native显示在屏幕缩小动画
					if (adProvider != null) {
						adProvider.setVisibility(View.GONE);
						shouldShowNative = false;
					}
					if (!shouldUseNativeBanner()) {
						closeButton.setVisibility(View.GONE);
					}
					shouldShowNative = false;
					if (anchorView == null) {
						return;
					}
					// This aligns the content's centre with anchorView, taking the container as
					// centred on screen. With screenWidth 1080, bannerWidth 600 and an anchor at x
					// 100 that is 400 wide, dstX is 240, dstOffset is -100 and tx is -240, so the
					// content spans 0 to 600 and is centred on 300, like the anchor.
					int[] position = new int[2];
					anchorView.getLocationInWindow(position);
					int targetViewWidth = anchorView.getWidth();
					int screenWidth = DisplayUtil.getScreenWidth();
					int contentW = bannerWidth;
					int dstX = (screenWidth - contentW) / 2; // top控件的左边坐标
					int dstOffset = (targetViewWidth - contentW) / 2;
					float tx = -(dstX - dstOffset - position[0]);
					float ty = position[1];
					adContainer.setPivotX(screenWidth / 2);
					adContainer.setPivotY(0);
					adContainer.setTranslationX(tx);
					adContainer.setTranslationY(ty);

					float scale = initScale;
					if (contentW != 0) {
						// Keeps the scaled content at least 200 px wide: for a 600 px banner
						// minScale is 1/3, so an initScale of 0.2 becomes 0.333.
						float minScale = 200.f / contentW;
						scale = Math.max(minScale, initScale);
					}
					adContainer.setScaleX(scale);
					adContainer.setScaleY(scale);
					break;
				case 1: {// 和原生横幅放在同一个平面上
					screenWidth = DisplayUtil.getScreenWidth();
					contentW = bannerWidth + measuredNativeWidth;
					// Puts the left edge 70 dp from the screen's left. With screenWidth 1080,
					// content 600 + 300 = 900 and 70 dp = 210 px, the shift is 210 - 90 = 120 px.
					adContainer.setTranslationX(DisplayUtil.dpToPxF(70f) - (screenWidth - contentW) / 2);
				}
				break;
			}
		} else {
			// Without animation, any earlier move or scale is undone.
			adContainer.setTranslationX(0);
			adContainer.setTranslationY(0);
			adContainer.setScaleX(1);
			adContainer.setScaleY(1);
		}
	}

	/**
	 * Arguments of the last animateToPosition call made while closed; ResumeRunnable consumes them
	 * and clears the field.
	 */
	PendingShowParams pendingShow;

	public void onPagePause() {
		Logger.debug(TAG, "onPagePause");
		hideAdView(shouldHideOnPause());
		pageHidden = true;
		// Drops any pending reopen task; onPageResume posts a new one if the banner is still
		// closed.
		handler.removeCallbacksAndMessages(null);
	}

	public void onPageStop() {
		// Both forwarded methods act only when the controller is a NativeAdController, and then
		// they call destroyGdtAd.
		if (bannerAd != null) {
			bannerAd.resumeAd();
		}
		if (adProvider != null) {
			adProvider.stopAd();
		}

	}

	private Activity getContext() {
		return this.activity;
	}

	/**
	 * Load listener for the native area. On success it binds the image and click handler (BAIDU
	 * only), reports the impression with the player position, sends an analytics event and then
	 * calls the shown callback.
	 */
	class RightNativeAdListener implements AdLoadListener {
		private AdPlatform adSource;
		private AdShownListener callback;
		String posId;

		public RightNativeAdListener(AdPlatform adSource, AdShownListener callback, String posId) {
			this.adSource = adSource;
			this.callback = callback;
			this.posId = posId;
		}

		@Override
		public void onLoaded(AdItem nativeAd) {
			// A load that arrives after the activity started finishing is dropped without any
			// report.
			if (nativeAd == null || getContext() == null || getContext().isFinishing()) {
				return;
			}

			if (adSource == AdPlatform.BAIDU) {
				String imgUrl = nativeAd.getIconUrl();
				ImageLoaderProxy.getInstance().displayWithOptions(rightImage, imgUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(0, 0));
				rightImage.setOnClickListener(new RightNativeClickListener(this, nativeAd, rightImage));
			}

			// The impression and the success event are sent for every platform, even though only
			// BAIDU binds an image.
			nativeAd.reportShow(rightImage, PlayerControllerFactory.getInstance().getPlayerPosition());
			UmengHelper.reportEventWithParam("baidu_video_native_right", posId, "suc");

			AdShownListener cb = callback;
			if (cb != null) {
				cb.onAdShown();
			}
		}

		@Override
		public void onFail(int i) {
			// The error code is appended to the event value, so code 3 sends "failed_3".
			UmengHelper.reportEventWithParam("baidu_video_native_right", posId, "failed_" + i);
			Logger.debug(TAG, "native error: " + i);
		}
	}

	/**
	 * 右侧原生广告展示回调
	 */
	private class RightAdCallback implements AdShownListener {
		/**
		 * When true, onAdShown also shows the platform logo on the right.
		 */
		private boolean isRightVisible;
		private AdPlatform adSource;

		public RightAdCallback(boolean show, AdPlatform platform) {
			isRightVisible = show;
			adSource = platform;
		}

		@Override
		public void onAdShown() {
			// Skipped while mode 2 has cleared shouldShowNative, so the native area stays hidden
			// during the shrink.
			if(shouldShowNative){
				nativeContainer.setVisibility(View.VISIBLE);
				if(isRightVisible){
					setLogo(rightLogo,adSource);
				}
				showCloseButton();
			}
		}
	}

	private void setLogo(ImageView img, AdPlatform adSource) {
		if(img == null){
			return;
		}
		// Every platform makes the logo visible, but only BAIDU swaps in its drawable and
		// dimension sizes; others keep the image the layout gave.
		img.setVisibility(View.VISIBLE);
		if (adSource == AdPlatform.BAIDU){
			img.setImageResource(R.drawable.ic_logo_baidu);
			ViewGroup.LayoutParams lp = img.getLayoutParams();
			lp.width = (int) activity.getResources().getDimension(R.dimen.baidu_logo_width);
			lp.height = (int) activity.getResources().getDimension(R.dimen.baidu_logo_height);
		}
	}

	/**
	 * Subclasses can return false to keep the container visible on pause; the controllers still
	 * stop either way.
	 */
	protected boolean shouldHideOnPause() {
		return true;
	}

	/**
	 * Wraps the native-area controller. Only a BAIDU native source gets one, so for other sources
	 * every method except setVisibility does nothing.
	 */
	private class AdProvider {
		private AdController adController;
		private AdPlatform adSource;

		public AdProvider() {
			adSource = AppConfig.VIDEO_AD_CONF.getNativeSource();
			if (isBaidu()) {
				loadBaiduAd();
			}
		}

		public boolean isBaidu() {
			return adSource == AdPlatform.BAIDU;
		}

		public void loadBaiduAd() {
			if (adSource == AdPlatform.BAIDU) {
				adController = new ManagedBannerAd(getContext(),
						new RightNativeAdListener(AdPlatform.BAIDU, new RightAdCallback(true, adSource), AppConfig.VIDEO_AD_CONF.getNativePosId()), 30 * 1000);
			}
		}

		public void showAd(boolean animate) {

			if (adController != null) {
				adController.load(animate);
			}
		}

		public void setVisibility(int visible) {
			nativeContainer.setVisibility(visible);
		}


		public void pauseAd() {
			if (adController != null) {
				adController.destroy();
			}
		}

		public void resumeAd() {
			if (adController != null) {
				if (adController instanceof NativeAdController) {
					((NativeAdController) adController).resume();
				}
			}
		}

		public void stopAd() {
			if (adController != null) {
				if (adController instanceof NativeAdController) {
					((NativeAdController) adController).destroyGdtAd();
				}
			}
		}
	}

	/**
	 * Same flow as RightNativeAdListener, but for leftImage: it binds the image for any platform,
	 * uses left-side analytics events and logs nothing on failure.
	 */
	class LeftNativeAdListener implements AdLoadListener {
		String posId;
		private AdShownListener callback;

		public LeftNativeAdListener(String posId, AdShownListener callback) {
			this.posId = posId;
			this.callback = callback;
		}

		@Override
		public void onLoaded(AdItem nativeAd) {
			if (nativeAd == null || activity == null || activity.isFinishing()) {
				return;
			}
			String imgUrl = nativeAd.getIconUrl();
			ImageLoaderProxy.getInstance().displayWithOptions(leftImage, imgUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(0, 0));
			leftImage.setOnClickListener(new LeftNativeClickListener(this, nativeAd, leftImage));

			nativeAd.reportShow(leftImage, PlayerControllerFactory.getInstance().getPlayerPosition());
			UmengHelper.reportEventWithParam("baidu_video_native_left", posId, "suc");

			AdShownListener cb = callback;
			if (cb != null) {
				cb.onAdShown();
			}
		}

		@Override
		public void onFail(int i) {
			UmengHelper.reportEventWithParam("baidu_video_native_left", posId, "failed_" + i);
		}
	}

	/**
	 * Runs when the banner-area ad is shown: it shows the close button and bannerLayout, plus the
	 * left logo when constructed with show true.
	 */
	public class LeftAdCallback implements AdShownListener {
		private boolean isLeftVisible;
		private AdPlatform adSource;

		public LeftAdCallback(boolean show, AdPlatform format) {
			isLeftVisible = show;
			adSource = format;
		}

		@Override
		public void onAdShown() {
			showCloseButton();
			bannerLayout.setVisibility(View.VISIBLE);
			if (isLeftVisible) {
				setLogo(leftLogo,adSource);
			}
		}
	}

	class PendingShowParams {
		boolean animate;
		float scale;
		View anchorView;

		public PendingShowParams(boolean animate, float scale, View anchorView) {
			this.animate = animate;
			this.scale = scale;
			this.anchorView = anchorView;
		}
	}
}
