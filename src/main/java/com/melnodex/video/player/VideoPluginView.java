/*
 * Builds and drives the on-screen part of an Android video player: it inflates a layout, wires the
 * buttons, seek bar, playlist and touch gestures, and turns PlayState changes into visible states
 * such as splash loading, playing, buffering tips and an error page with an auto-next countdown.
 * Exit and next-item requests go out through the PlayerUi callbacks, while playback queries and
 * commands go to the PlayerControls set by setPresenter. Switching between the normal and single
 * zoom modes scales and moves the video view, using offsets measured once from a sizing view; the
 * animated switch passes through MODE_LIST while a ValueAnimator runs. The constructor registers a
 * play-state observer with TaskManager, and release() is the method that removes it, cancels both
 * timers and clears the static instance.
 */
package com.melnodex.video.player;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.child.storyhd.tablet.player.PlayModeController;
import com.melnodex.child.storyhd.tablet.player.SleepTimer;
import com.melnodex.child.storyhd.widget.PullAndLoadListView;
import com.melnodex.common.callback.Callback;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.ui.util.ViewFinder;
import com.melnodex.ui.util.ViewUtils;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.ui.widget.VerticalSeekBar;
import com.melnodex.video.AppInfo;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.listener.PlaybackListenerAdapter;
import com.melnodex.video.message.MessageType;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.player.model.PlayMode;
import com.melnodex.video.player.model.PlayState;
import com.melnodex.video.ui.adapter.BaseItemAdapter;
import com.melnodex.video.ui.view.VSplashAdView;
import com.melnodex.video.ui.view.VideoSplashAdView;
import com.melnodex.video.config.TimeUtils;
import com.melnodex.video.image.ImageLoaderProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Locale;

/**
 * 视频播放插件界面，对外通过 PlayerUi 接口回调
 */
public class VideoPluginView implements View.OnClickListener, PlaylistView {
	/**
	 * Values passed to setViewState and kept in currentState; the error end page is selected with
	 * the literal 6 rather than with any of these constants.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PAUSED = 3;
	private static final int STATE_COMPLETED = 4;
	private static final int STATE_BUFFERING = 5;
	private static final int STATE_ERROR = 7;

	/** 大小屏切换动画 **/
	private final static int MODE_NORMAL = 0;
	/**
	 * MODE_SINGLE shows the video shrunk to fitScale with the controls visible, and MODE_NORMAL
	 * shows it unscaled with the controls hidden. MODE_LIST is set while an animated switch runs,
	 * and toggleFullscreen ignores calls in that state.
	 */
	private final static int MODE_SINGLE = 1;
	private final static int MODE_LIST = 2;

	/** 进度手势 */
	private final static int GESTURE_END = 4;
	/**
	 * GESTURE_START waits for the first scroll of a touch to pick an axis; SEEK follows horizontal
	 * drags and VOLUME follows vertical drags.
	 */
	private final static int GESTURE_START = 1;
	private final static int GESTURE_SEEK = 2;
	private final static int GESTURE_VOLUME = 3;

	/**
	 * 定义默认的标准倒计时 默认10秒
	 * */
	private static final int AUTO_NEXT_DELAY = 10;

	private static VideoPluginView sInstance;

	private Activity activity;
	private RelativeLayout rootView = null;
	private RelativeLayout controlLayout = null;

	/** 当前状态 */
	private int currentState = STATE_IDLE;
	/**
	 * Current zoom mode; it starts at MODE_NORMAL, where applyScale has not shrunk the video.
	 */
	int zoomState = MODE_NORMAL;

	/** 视频预播放模块 */
	private VideoSplashAdView loadingView = null;
	/** 视频广告模块 */
	protected VSplashAdView adView = null;

	/** 信息提示布局 */
	private View infoLayout = null;

	/** 是否已经开始，默认还没有 */
	private boolean isPlaying = false, hasStarted = false;
	/**
	 * Gates the auto-next countdown on the error page; the retry button clears it and resetState
	 * sets it back for the next item.
	 */
	private boolean autoPlayNext = true;

	/**
	 * Shown only by setAdCount with a non-negative count, and hidden again on every setViewState
	 * call.
	 */
	private TextView adCountText = null;

	/**
	 * 视频播放器总界面回调接口
	 * */
	PlayerUi callbacks;
	/**
	 * 视频控制界面
	 */
	PlayerControls controller;

	/**
	 * 上一次的播放状态
	 */
	PlayState playState;

	/**
	 * Static bridges to the private applyScale and setControlsVisible, for code in this package
	 * that holds a VideoPluginView reference.
	 */
	static void applyScaleOf(VideoPluginView view, double p, boolean check) {
		view.applyScale(p, check);
	}

	static void setControlsVisibleOf(VideoPluginView view, boolean visible) {
		view.setControlsVisible(visible);
	}

	public VideoPluginView(Activity act, PlayerUi playerCallback) {
		activity = act;
		callbacks = playerCallback;
		// sInstance points at the most recently constructed view until that view is released.
		sInstance = this;

		// Views are inflated only when both an activity and a callback are given; otherwise
		// rootView stays null.
		if (activity != null && callbacks != null) {
			initViews();
		}

		// 注册播放状态的监听事件
		TaskManager.getInstance().addObserver(MessageType.OBSERVER_PLAY,
				playStateObserver);
		setViewState(STATE_PREPARING);
	}

	/**
	 * Returns null when the constructor skipped initViews.
	 */
	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void setPresenter(PlayerControls p) {
		controller = p;
	}

	// ----------------初始化页面UI元素---------------------
	private PlaylistAdapter playlistAdapter;
	private void initViews() {

		// The detector gets GestureListener, which reads isPlaying, zoomState and canSeek from
		// this view on every event.
		gestureDetector = new GestureDetector(activity, new GestureListener(), null);

		LayoutInflater layoutInflater = activity.getLayoutInflater();
		rootView = (RelativeLayout) layoutInflater.inflate(
				R.layout.view_video_plugin, null);
		rootView.setOnClickListener(this);

		ViewFinder finder = new ViewFinder(rootView);
		// 播放控制面板
		controlLayout = (RelativeLayout) finder
				.findView(R.id.mv_control_layout);
		//移动操作滑动事件
		controlLayout.setOnTouchListener(touchListener);

		// 视频预播放等待画面
		loadingView = (VideoSplashAdView) finder.findView(R.id.layout_loading);
		adView = (VSplashAdView) finder.findView(R.id.vsplash_ad_new);

		// 结束整体页面布局
		endPageView = finder.findView(R.id.layout_endpage);

		// 播放出错重试按钮
		finder.findView(R.id.btn_retryplay).setOnClickListener(this);

		// 返回按钮的布局，包含Title
		titleText = (TextView) finder.findView(R.id.mv_title);
		finder.findView(R.id.mv_btnreturn).setOnClickListener(this);
		titleLayout = finder.findView(R.id.mv_title_layout);

		// 视频控制播放相关操作控件
		controlLayoutView = finder.findView(R.id.mv_control_layout);
		lockButton = (ImageView) finder.findView(R.id.video_lock_op);
		lockButton.setOnClickListener(this);

		playButton = (DuoImageView) finder.findView(R.id.mv_btnplay);
		playButton.setOnClickListener(this);

		nextButton = (DuoImageView) finder.findView(R.id.mv_btnnext);
		nextButton.setOnClickListener(this);

		timeText = (TextView) finder.findView(R.id.mv_time);
		progressBar = (SeekBar) finder.findView(R.id.mv_progress);
		// seekListener and touchListener are field initializers, which run before the constructor
		// body calls initViews, so they are already set here.
		progressBar.setOnSeekBarChangeListener(seekListener);

		playModeButton = (DuoImageView) finder.findView(R.id.mv_btn_playmode);
		playModeButton.setOnClickListener(this);

		adCountText = (TextView) finder.findView(R.id.tv_ad_count);
		bufferingTips = (TextView) finder.findView(R.id.tv_bufferring_tips);

		// 播放下一个视频提示Tips
		nextTips = (TextView) finder.findView(R.id.play_next_tips);
		// INVISIBLE keeps the tip's layout space; setViewState shows it only when the error page
		// starts its countdown.
		nextTips.setVisibility(View.INVISIBLE);
		//播放列表
		initPlaylist(finder);

		((TextView) finder.findView(R.id.buy_vip_tv)).setVisibility(View.GONE);

		infoLayout = finder.findView(R.id.mv_info_layout);
		
		// Runs after playModeButton is assigned, which the icon update dereferences.
		updatePlayModeIcon();
		// Runs last because setViewState touches adCountText, loadingView, endPageView,
		// bufferingTips and nextTips, all assigned above.
		setViewState(STATE_PREPARING);
	}

	/** 底部控制面板 **/
	private View controlLayoutView;
	/** 顶部标题栏 */
	private View titleLayout;
	private DuoImageView playButton;
	private DuoImageView nextButton;
	private DuoImageView playModeButton;
	
	private ImageView lockButton;
	private boolean locked;

	private ImageView statusIcon;
	private TextView statusText;
	private ProgressBar statusProgress;
	
	/**
	 * Each playlist listener receives this view; any exception during the lookup or wiring is
	 * caught and dropped here. Paging depends on load-more, with setHasMore deciding whether more
	 * pages are offered.
	 */
	private void initPlaylist(ViewFinder finder) {
		try {
			playlistView = (PullAndLoadListView) finder
					.findView(R.id.mv_playlist);
			playlistView.setOnItemClickListener(new ItemClickListener(this));
		
			playlistView.setOnExtScrollListener(new ScrollListener(this));
			/**禁用下拉刷新功能**/
			playlistView.setRefreshable(false);
			playlistView.setOnLoadMoreListener(new LoadMoreListener(this));
		} catch (Exception e) {
		}
	}

	/**
	 * 展示视频 片头
	 */
	@Override
	public void showSplashAd(Callback<Object> listener) {
		// A null listener is ignored; otherwise it is handed to the loading view when one exists.
		if(listener == null){
			return;
		}
		if (loadingView != null) {
			loadingView.runOrQueueAfterAd(listener);
		}
	}

	/**
	 * 判断视频片头正在播放
	 * 
	 * @return 是否开始播放
	 */
	@Override
	public boolean isAdShowing() {
		// Reports the splash as showing only when the loading view exists and says its ad is
		// ready.
		return loadingView != null && loadingView.isAdReady();
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setPlaylistData(BeanList<CommonBean> list) {
		// The adapter is created on the first call and reused afterwards, so later calls append
		// each page with addAll. The page's hasMore flag controls load-more, and the same list is
		// forwarded to PlayerControllerFactory.
		if (playlistView.getAdapter() == null) {
			playlistAdapter = new PlaylistAdapter(activity);
			playlistView.setAdapter(playlistAdapter);
		}
		playlistAdapter.addAll(list);
		playlistView.setHasMore(list.hasMore());
		PlayerControllerFactory.getInstance().setPlaylistData(list);
	}

	@Override
	public void updatePlaylistItem(CommonBean b, BeanList<CommonBean> list, int pos) {
		// Unlike setPlaylistData, this replaces all items. playBean runs before the index is read,
		// so the selected position comes from PlayController after it has been given the new bean.
		if (playlistView.getAdapter() == null) {
			playlistAdapter = new PlaylistAdapter(activity);
			playlistView.setAdapter(playlistAdapter);
		}
		PlayerControllerFactory.getInstance().playBean(b, list, pos);
		playlistAdapter.setItems(list);
		playlistAdapter.setPosition(PlayController.getInstance().getCurrentIndex());
		playlistView.setHasMore(list.hasMore());
	}

	/**
	 * 切换屏幕锁定
	 */
	public void toggleLock() {
		// Locking swaps the icon and leaves MODE_SINGLE through exitFullscreenIfNeeded; because
		// locked is already true, setControlsVisible keeps the lock button shown. Unlocking hides
		// the button, and onClick then accepts every button again.
		locked = !locked;
		if (locked) {
			lockButton.setImageResource(R.drawable.video_lock);
			exitFullscreenIfNeeded();
			ToastUtil.show("屏幕已锁定");
		} else {
			lockButton.setImageResource(R.drawable.video_unlock);
			hideView(lockButton);
			ToastUtil.show("屏幕已解锁");
		}
	}

	/**
	 * Acts only during a horizontal seek gesture; seekDelta is in seconds, so a position of 30000
	 * ms with seekDelta 5 passes 35000 to controller.isCompleted.
	 */
	protected void seekForward() {
		if (controller != null && gestureMode == GESTURE_SEEK) {
			int pos = controller.getPosition() + seekDelta * 1000;
			controller.isCompleted(pos);
		}
	}
	private CountdownTimer hideTimer = null;

	/**
	 * 竖直滑动时调整竖直进度条
	 */
	protected void onVerticalScroll(int delta) {
		// Subtracts the delta, so a downward drag lowers the value, then clamps to 0..max; for
		// example, progress 10 with delta -3 becomes 13, and with delta 20 it clamps to 0.
		if (verticalSeekBar != null) {
			verticalProgress -= delta;
			if (verticalProgress < 0) {
				verticalProgress = 0;
			} else if (verticalProgress > verticalSeekBar.getMax()) {
				verticalProgress = verticalSeekBar.getMax();
			}
			verticalSeekBar.setProgressAndThumb(verticalProgress);
		}
	}

	/**
	 * Previews the seek target from the cached currentPosition, clamped to 0..duration. For
	 * example, 65000 ms plus a delta of 10 with a duration of 200000 gives "01:15 | 03:20";
	 * minutes are not wrapped at 60.
	 */
	protected String formatProgressTime(int adjustDelta) {
		int pos = currentPosition;
		int duration = getDuration();
		int newPos = adjustDelta * 1000 + pos;
		if (newPos > duration) {
			newPos = duration;
		} else if (newPos < 0) {
			newPos = 0;
		}
		int curSecond = newPos / 1000 % 60;
		int curMin = newPos / 60000;

		int totalSecond = duration / 1000 % 60;
		int totalMin = duration / 60000;
		return String.format(Locale.getDefault(), "%02d:%02d | %02d:%02d",
				curMin, curSecond, totalMin, totalSecond);
	}

	/**
	 * 刷新播放列表
	 */
	public void refreshPlaylist() {
		// The title comes from the bean returned by getNextBean, and nothing changes when that is
		// null. highlightItem redraws only the previously selected row and the new one.
		CommonBean bean = PlayController.getInstance().getNextBean();
		if (bean == null) {
			return;
		}

		titleText.setText(bean.title);

		if (playlistView.getAdapter() == null) {
			playlistAdapter = new PlaylistAdapter(activity);
			playlistAdapter.setPosition(PlayController.getInstance().getCurrentIndex());
			playlistView.setAdapter(playlistAdapter);
		}
		playlistAdapter.highlightItem(playlistView, PlayController.getInstance().getCurrentIndex());
	}

	/**
	 * 根据定时或循环模式更新播放模式图标
	 */
	public void updatePlayModeIcon() {
		// While the secondary SleepTimer is unfinished, the default icon is kept. Once it is
		// finished, display minutes of 2, 5 or 10 pick a stop icon; any other value picks an icon
		// from the factory's play mode.
		String mode = "icon_video_play_mode_default";//默认模式
		if (!SleepTimer.getSecondaryInstance().isFinished()) {
			mode = "icon_video_play_mode_default";
		} else {
			int timeIndex = SleepTimer.getSecondaryInstance()
					.getDisplayMinutes();
			switch (timeIndex) {
			case 2:
				mode = "icon_video_stop_2_big";
				break;
			case 5:
				mode = "icon_video_stop_5_big";
				break;
			case 10:
				mode = "icon_video_stop_10_big";
				break;
			default:
				mode = (PlayerControllerFactory.getInstance().getPlayMode() == PlayMode.CIRCLE ? "icon_video_play_mode_default"
						: "icon_video_play_mode_single_big");
				break;

			}
		}
		playModeButton.setStatusImage(mode);
	}

	// ---------释放资源---------
	@Override
	public void release() {
		// Dropping callbacks makes later exit, next and animation paths skip their calls. The
		// static instance is cleared only if it still points here, so a newer view keeps it.
		TaskManager.getInstance().removeObserver(MessageType.OBSERVER_PLAY,
				playStateObserver);
		if (nextTimer != null) {
			nextTimer.cancel();
		}
		if (hideTimer != null) {
			hideTimer.cancel();
		}

		callbacks = null;
		if (sInstance == this) {
			sInstance = null;
		}
	}

	/**
	 * Called on PREPAREING before the playlist refresh. A duration of 0 makes getDuration ask the
	 * controller again, and clearing hasShownSkipHint re-arms the five-second preload for the new
	 * item.
	 */
	private void resetState() {
		duration = 0;
		titleText.setText("");
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		timeText.setText("00:00/00:00");
		hasShownSkipHint = false;
		autoPlayNext = true;
		isPlaying = false;
		hasStarted = false;
		stopHideTimer();
	}

	/** 状态 6 表示播放出错页面 */
	private void setViewState(int state) {
		// The splash shows only for PREPARING, and the end page and the countdown only for state
		// 6. Leaving state 6 cancels the auto-next timer, and buffering tips appear only in
		// STATE_BUFFERING.
		adCountText.setVisibility(View.GONE);
		updateSplashAd(state == STATE_PREPARING, false);
		endPageView.setVisibility(state == 6 ? View.VISIBLE
				: View.GONE);
		
		if(state != 6){
			if(nextTimer != null){
				nextTimer.cancel();
			}
		}

		bufferingTips.setVisibility(state == STATE_BUFFERING ? View.VISIBLE
				: View.GONE);
		switch (state) {
		case STATE_PLAYING:
			suppressProgress = false;
			break;
		case 6:
			// The countdown starts only on the transition into state 6, so a repeated error report
			// does not restart it; it starts at AUTO_NEXT_DELAY, showing 10 seconds, and the timer
			// is started with 1000.
			if (autoPlayNext && currentState != 6) {
				countdown = AUTO_NEXT_DELAY;
				nextTips.setVisibility(View.VISIBLE);
				nextTips.setText(countdown + "秒后自动播放下一首");
				nextTimer = new CountdownTimer(new CountdownListener(this));
				nextTimer.start(1000);
			} else {
				nextTips.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		// Assigned last because the state-6 branch above compares against the previous state.
		currentState = state;
	}
	/**
	 * With a bean, the loading view shows its title and tableId; without one, it gets null and 0.
	 * The ad view is shown only when a bean exists and the new splash config enables it. The only
	 * call here passes false for skipAd.
	 */
	private void updateSplashAd(boolean showAd, boolean skipAd) {
		if (showAd) {
			CommonBean b = PlayController.getInstance().getNextBean();
			if (b != null) {
				loadingView.showAd(b.title, b.tableId, 0, skipAd);
			} else {
				loadingView.showAd(null, 0, 0, skipAd);
			}
			if(b != null && AppConfig.VSPLASH_AD_CONF_NEW.isVSplashEnableN()){
				adView.showAd(b.tableId, AppConfig.VSPLASH_AD_CONF_NEW.getDur());
			}
		} else {
			loadingView.reset();
		}
	}

	@Override
	public void onClick(View view) {
		// While locked, every click except the lock button is ignored.
		if (locked && view.getId() != R.id.video_lock_op) {
			return;
		}
		int id = view.getId();
		if (id == R.id.mv_btnreturn) {
			if (callbacks != null) {
				callbacks.exitPlayer();
			}
		} else if (id == R.id.video_lock_op) {
			toggleLock();
		} else if (id == R.id.mv_btnplay) {
			// The icon is chosen from the state before controller.play() is called; a pause from
			// the playing state also stops the hide timer, so the controls stay up.
			if (controller != null) {
				if (controller.isPlaying()) {
					playButton.setStatusImage("mv_play");
					stopHideTimer();
				} else {
					playButton.setStatusImage("mv_pause");
				}
				controller.play();
			}
		} else if (id == R.id.btn_retryplay) {
			// Retry hides the tip and turns auto-next off until resetState, cancels both timers,
			// then asks the controller to seekTo.
			nextTips.setVisibility(View.INVISIBLE);
			autoPlayNext = false;
			if (nextTimer != null) {
				nextTimer.cancel();
			}
			stopHideTimer();
			if (controller != null) {
				controller.seekTo();
			}

		} else if (id == R.id.mv_btnnext) {
			if (callbacks != null) {
				callbacks.playNext();
			}
		} else if (id == R.id.mv_btn_playmode) {
			togglePlayMode();
		} else if (id == R.id.main_layout && hasStarted) {
			toggleFullscreen();
		} 
	}
	@Override
	public void setAdCount(int count) {
		Logger.log("player_dev", "onAdCount::" + count);
		// Negative counts leave the text and visibility as they are; a count of 5 shows "5 秒".
		if (count >= 0) {
			String txt = String.valueOf(count);
			txt.length();
			txt += " 秒";
			adCountText.setText(txt);
			adCountText.setVisibility(View.VISIBLE);
		}
	}
	
	
	//---------播放模式设置---------
	private void togglePlayMode() {
		// Opens the panel when it has never been inflated; otherwise inverts its current
		// visibility.
		boolean isPlayModelOpen = playModeView == null ? true : !playModeView
				.isPanelVisible();
		setPlayModeVisible(isPlayModelOpen);
	}
	private PlayModeController playModeView = null;
	/**
	 * Hiding a panel that was never inflated does nothing. Showing it stops the auto-hide timer
	 * and hiding restarts it; the ViewStub is inflated on the first show and its controller reused
	 * after that.
	 */
	private void setPlayModeVisible(boolean visible) {
		if (!visible && playModeView == null) {
			return;
		}
		if (visible) {
			stopHideTimer();
		} else {
			startHideTimer();
		}

		if (playModeView == null) {
			ViewStub vs = (ViewStub) rootView
					.findViewById(R.id.playmode_wind);
			vs.inflate();
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.playmode_layout);
			playModeView = new PlayModeController(layout);
		}
		playModeView.setPanelVisible(visible);
	}
	
	/**
	 * A cached value of 0 or less is refreshed from the controller on each call until the
	 * controller returns a positive duration.
	 */
	final int getDuration() {
		if (this.duration <= 0 && controller != null) {
			this.duration = controller.getDuration();
		}
		return this.duration;
	}

	
	//---------播放状态监测设置---------
	/** 视频时长，单位毫秒 */
	private int duration = 0;
	
	/** 当前播放位置，单位毫秒 */
	private int currentPosition = 0;
	private PlaybackListenerAdapter playStateObserver = new PlayerAutoNextListener(
			this);
	private View.OnTouchListener touchListener = new TouchListener(this);

	@Override
	public void setTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public void setDuration(int duration2) {
		// Comparing through getDuration first refreshes a zero cache from the controller; either
		// way the cache ends up equal to duration2.
		if (getDuration() != duration2) {
			this.duration = duration2;
		}
	}
	int pendingOffset = 0;
	/**
	 * Set true on ADSHOW or PLAYING; until then a horizontal scroll cannot enter seek mode.
	 */
	private boolean canSeek = false;

	@Override
	public void setBufferProgress(int percent) {
		// Uses the same per-mille scale as the primary progress, so 45 percent becomes 450.
		progressBar.setSecondaryProgress(percent * 10);
	}

	/**
	 * While true, onPositionUpdate leaves the bar and the time text alone.
	 */
	boolean userSeeking = false;
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
	private SeekBar.OnSeekBarChangeListener verticalSeekListener = new SeekStartListener(this);

	@Override
	public void onPositionUpdate(int current) {
		// Updates are skipped while progress is suppressed, while the user drags, and at position
		// 0. For example, 30000 ms of 120000 gives 250; values outside 0..max are not written.
		if (suppressProgress || userSeeking || current == 0) {
			return;
		}
		currentPosition = current;
		int duration = getDuration();

		if (duration != 0) {
			int progress = (int) (current * 1000f / duration);
			if (progress >= 0 && progress <= progressBar.getMax()) {
				progressBar.setProgress(progress);
			}

			String curTime = TimeUtils.formatTime(current);
			String totalTime = TimeUtils.formatTime(duration);
			timeText.setText(String.format("%s/%s", curTime, totalTime));
		}

		// Once the controller position passes 5 s, the next item is preloaded; the flag limits
		// this to once per item until resetState.
		int cp = controller != null ? controller.getPosition() : 0;
		if (!hasShownSkipHint && cp > 5 * 1000) {
			PlayController.getInstance().getNextBean();
			PlayController.getInstance().preloadNext();
			hasShownSkipHint = true;
		}
	}

	
    /**
     * A single timer is reused and started only when idle, so repeated calls do not restart the
     * hide countdown.
     */
    public void startHideTimer() {
        if (hideTimer == null) {
        	hideTimer = new CountdownTimer(new PlayCheckListener(this));
        }
        if (!hideTimer.isRunning()) {
        	hideTimer.start(250, 25);
        }
    }

    final void stopHideTimer() {
        if (hideTimer != null && hideTimer.isRunning()) {
        	hideTimer.cancel();
        }
    }

	/**
	 * When true, onPositionUpdate ignores positions; PLAYING and buffering end clear it.
	 */
	boolean suppressProgress = false;

	@Override
	public void onPlayStateChanged(PlayState state) {
		Logger.log("player_dev", "PlayState::" + state.toString());
		switch (state) {
		case ADSHOW:
		case PLAYING:
			if (state == PlayState.PLAYING) {
				isPlaying = true;
				this.startHideTimer();
			}
			hasStarted = true;
			setViewState(STATE_PLAYING);
			playButton.setStatusImage("mv_pause");
			suppressProgress = false;
			canSeek = true;
			break;
		case PREPAREING:
			resetState();
			refreshPlaylist();
			setViewState(STATE_PREPARING);
			break;
		case PAUSED:
			playButton.setStatusImage("mv_play");
			break;
		case ERROR:// 播放失败
			setViewState(6);
			break;
		case COMPLETED:
			if (SleepTimer.getSecondaryInstance().isExpired()) {// 倒计时结束
				if (playModeView != null) {
					playModeView.resetModeChecks();
				}
				ToastUtil.showLong("小朋友，倒计时结束了~~");
				SleepTimer.getSecondaryInstance().cancel();
				PlayerControllerFactory.getInstance().setPlayMode(PlayMode.CIRCLE);
				// 离开播放页面
				if (callbacks != null) {
					callbacks.exitPlayer();
				}
			} else {
				setViewState(STATE_COMPLETED);
				if (callbacks != null) {
					callbacks.playNext();
				}
			}

			isPlaying = false;
			hasStarted = false;
			break;
		case BUFFERING:
			if (playState != PlayState.PREPAREING && playState != PlayState.PREPARED) {
				setViewState(STATE_BUFFERING);
			}
			break;
		default:
			break;
		}
		playState = state;
	}

	
	TextView timeText;
	private SeekBar progressBar;
	// ---------播放状态监测设置---------

	// --------- 手势操作设置---------
	GestureDetector gestureDetector;
	PullAndLoadListView playlistView;
	private VerticalSeekBar verticalSeekBar;

	private TextView bufferingTips = null;
	/**标准自动播放<br>tips**/
	TextView nextTips = null;
    /**
     * 播放下一部视频<br>控制时钟；
     * 
     * */
	private CountdownTimer nextTimer = null;
	/**Tips倒计时**/
	int countdown = 0;
	
	/**
	 * Anchor coordinates for the current drag; vertical mode moves touchStartY forward after each
	 * step.
	 */
	private float touchStartX;
	private float touchStartY;
	private int gestureMode = GESTURE_START;
	
	private int verticalProgress = 0;
	/**
	 * Seek offset in seconds, from horizontal drag distance divided by 10.
	 */
	private int seekDelta = 0;

	/**
	 * Limits the next-item preload to once per item.
	 */
	private boolean hasShownSkipHint = false;

	/**
	 * A value of 1.0 makes applyScale leave the size unchanged until computeLayoutScale has
	 * measured the sizing view.
	 */
	private double fitScale = 1.0;
	private View sizeCalcView;

	private View endPageView = null;

	private TextView titleText = null;

	/**
	 * Passed to the callbacks and the ad view as the target scale on every zoom notification.
	 */
	private float endScale;

	private float endTranslateX;

	private float endTranslateY;


	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Gestures are ignored before playback and in MODE_SINGLE. A locked screen keeps
			// resetting the mode, except while preparing.
			if (!isPlaying || zoomState == MODE_SINGLE) { // 未开始播放视频时禁用手势
				return true;
			}

			if (isLocked() && currentState != STATE_PREPARING) {
				gestureMode = GESTURE_START;
				return true;
			}

			// The dominant axis of the first scroll picks the mode; without canSeek a horizontal
			// scroll stays in START, so the next event chooses again.
			if (gestureMode == GESTURE_START) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					if (canSeek) {
						touchStartX = e2.getX();
						gestureMode = GESTURE_SEEK;
					}
				} else {
					touchStartY = e2.getY();
					gestureMode = GESTURE_VOLUME;
				}
			} else if (gestureMode == GESTURE_SEEK) {
				float dx = e2.getX() - touchStartX;
				// For example, a 150 px drag to the right gives seekDelta 15, which is 15 s.
				seekDelta = (int) (dx / 10);
			} else if (gestureMode == GESTURE_VOLUME) {
				// Each 4 px of vertical travel is one step; 12 px downward gives delta 3, and the
				// anchor moves so later steps count only new movement.
				if (Math.abs(e2.getY() - touchStartY) >= 4) {
					int delta = (int) ((e2.getY() - touchStartY) / 4);
					onVerticalScroll(delta);
					touchStartY = e2.getY();
				}
			}

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			if (!isPlaying || zoomState == MODE_SINGLE) { // 未开始播放视频时禁用手势
				return true;
			}
			// Each new touch resets the mode, so every drag chooses its own axis.
			gestureMode = GESTURE_START;
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A single tap toggles zoom only after playback has started.
			if (!hasStarted) {
				return true;
			}
			toggleFullscreen();
			return true;
		}

	}
	// --------- 手势操作设置---------
	private int viewOffsetX = 0;
	/**
	 * pivotX and pivotY hold the right and bottom space left around the sizing view; applyScale
	 * uses them as the info layout's margins.
	 */
	private int pivotX = 0;
	private int viewOffsetY = 0;
	private int pivotY = 0;
	
	private class PlaylistAdapter extends BaseItemAdapter<CommonBean> {

		public PlaylistAdapter(Context context) {
			super(context);
		}

		/**
		 * -1 means no row is highlighted; a repeated position returns early without a redraw.
		 */
		private int selectedPosition = -1;

		private void highlightItem(ListView listView, int position) {
			int prevPosition = selectedPosition;
			if (position == prevPosition) {
				return;
			}

			selectedPosition = position;
			ViewUtils.refreshItem(listView, this, prevPosition);
			ViewUtils.refreshItem(listView, this, position);
		}

		private class ViewHolder {
			public ImageView coverView;
			public TextView titleView;
			public ImageView vipMark;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The holder is created only for newly inflated rows and is always read back from the
			// tag.
			if (convertView == null) {
				convertView = getInflater().inflate(
						R.layout.video_item_gallery_image, parent, false);
				holder = new ViewHolder();
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.video_image_item);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.video_text_item);
				holder.vipMark = (ImageView) convertView
						.findViewById(R.id.item_vip_mark);
				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			// The background is set on every bind because a recycled row may carry the previous
			// row's background.
			if (selectedPosition == pos) {
				convertView
						.setBackgroundResource(R.drawable.bg_video_playlist_selected_item);
			} else {
				convertView
						.setBackgroundResource(R.drawable.bg_video_playlist_item);
			}

			CommonBean cb = (CommonBean) getItem(pos);

			holder.titleView.setText(cb.title);

			ImageLoaderProxy.getInstance().display(holder.coverView, cb.imageUrl);

			if (cb.isVip) {
				holder.vipMark.setVisibility(View.VISIBLE);
			} else {
				holder.vipMark.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Rounded-corner options with radius 8, a default image for empty URIs, and memory and disk
	 * caching.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_story).cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(8)).cacheOnDisk(true)
			.build();

	/**
	 * 计算控制面板与视频缩放所需的比例和偏移
	 */
	private void computeLayoutScale() {
		// fullW takes AppInfo.FULL_HEIGHT and fullH takes AppInfo.FULL_WIDTH. fitScale is the
		// smaller ratio, so the full-size video fits inside the sizing view. For example, an
		// 800x450 view at window (100, 50) with zero margins and sizes 1920 and 1080 gives
		// fitScale 0.4167, viewOffset (100, 50), pivot (1020, 580) and endScale 0.4167.
		sizeCalcView = rootView.findViewById(R.id.layout_for_cal_size);
		int[] location = new int[2];
		sizeCalcView.getLocationInWindow(location);
		int w = sizeCalcView.getWidth();
		int h = sizeCalcView.getHeight();

		AppInfo.updateScreenSize(activity);

		int fullW = AppInfo.FULL_HEIGHT;
		int fullH = AppInfo.FULL_WIDTH;

		fitScale = Math.min(w * 1.0 / fullW, h * 1.0 / fullH);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlLayout
				.getLayoutParams();
		int top = params.topMargin;
		int left = params.leftMargin;

		// Equal margins on both sides center the control layout over the fitted area.
		int offsetX = (int) ((params.leftMargin + params.rightMargin + w - fitScale * fullW) / 2);
		int offsetY = (int) ((params.topMargin + params.bottomMargin + h - fitScale * fullH) / 2);
		params.setMargins(offsetX, offsetY, offsetX, offsetY);
		controlLayout.setLayoutParams(params);

		viewOffsetX = location[0] + (offsetX - left);
		viewOffsetY = location[1] + offsetY - top;
		pivotX = (int) (fullW * (1 - fitScale)) - viewOffsetX;
		pivotY = (int) (fullH * (1 - fitScale)) - viewOffsetY;

		endScale = Math.min(1 - (float) (viewOffsetX + pivotX) / fullW,
				1 - (float) (viewOffsetY + pivotY) / fullH);
		endTranslateX = viewOffsetX - (fullW - fullW * endScale) / 2;
		endTranslateY = viewOffsetY - (fullH - fullH * endScale) / 2;
	}

	@Override
	public void restoreLayout() {
		// A zero viewOffsetX means the layout has not been measured, so there is nothing to
		// restore; MODE_LIST also leaves things as they are.
		if (viewOffsetX == 0) {
			return;
		}
		
        if (zoomState == MODE_NORMAL) {
        	setScale(0);
        } else if (zoomState == MODE_SINGLE) {
        	setScale(1);
        }
    }
	
	private void toggleFullscreen() {
		//animation播放时不做任何操作
		if(zoomState == MODE_LIST){
			return;
		}
		// The layout is measured only while viewOffsetX is 0; in practice that means the first
		// time, so later size changes keep the old offsets.
		if (controller == null
				|| controller.getVideoView() == null) {
			return;
		}
		if (viewOffsetX == 0) {
			computeLayoutScale();
		}
		if (callbacks == null) {
			return;
		}
		
        // Reports the target before switching: full is true when leaving MODE_NORMAL.
        notifyFullscreen(true, zoomState == MODE_NORMAL, endScale, sizeCalcView);
        
        boolean isFullScreen = controller.isFullscreen();
        // The animated path needs API 11 and a controller that reports fullscreen; going from
        // SINGLE, the controls are hidden first and the animation runs from 100 to 1.
        if (isFullScreen
                && Build.VERSION.SDK_INT >= 11) {
            if (zoomState == MODE_SINGLE) {
            	setControlsVisible(false);
            	animateValue(100, 1, 400, new HideAnimatorListener(this));
            } else {
            	animateValue(1, 100, 400, new ShowAnimatorListener(this));
            }
            zoomState = MODE_LIST;
        } else {
            // The direct path swaps modes at once; entering SINGLE shows the controls and starts
            // the hide timer.
            if (zoomState == MODE_SINGLE) {
            	setControlsVisible(false);
            	setScale(0);
                zoomState = MODE_NORMAL;
            } else {
            	setControlsVisible(true);
            	setScale(1);
                zoomState = MODE_SINGLE;
                startHideTimer();
            }
        }
    }
	
	/**
	 * The time parameter receives endScale at every call in this class.
	 */
	void notifyFullscreen(boolean check, boolean full, float time, View view2) {
		if (callbacks != null) {
			callbacks.animateAdToPosition(check, full, time, view2);
		}
		if (adView != null) {
			adView.updateLayout(check, full, time);
		}
    }

    /**
     * ValueAnimator needs API 11, hence the lint suppression; the only caller checks the version
     * first.
     */
    @SuppressLint("NewApi")
	private void animateValue(int begin, int end, int duration, AnimatorListenerAdapter listener) {
    	ValueAnimator animator =  ValueAnimator.ofInt(begin, end);
    	 animator.setDuration(duration);
         int max = Math.max(begin, end);
         ValueAnimator.AnimatorUpdateListener updateListener = new ProgressAnimatorUpdateListener(this, max, begin);
    	animator.addUpdateListener(updateListener);
    	animator.addListener(listener);
    	animator.start();
	}
    
	/**
	 * The view is made visible first so the 500 ms alpha fade can be seen; below API 11 it simply
	 * appears.
	 */
	private void fadeIn(View view) {
		view.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= 11) {
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(500)
					.start();
		}
	}

	private void hideView(View view) {
		view.setVisibility(View.GONE);
	}
	    
    /**
     * Always closes the play-mode panel, which restarts the hide timer if the panel exists. The
     * lock button is hidden only when unlocked and hiding, so a locked screen keeps it. The
     * loading view's content is toggled opposite to the controls.
     */
    private void setControlsVisible(boolean visible) {
		View[] controls = { titleLayout, controlLayout, playlistView};
		for (View v : controls) {
			if (visible) {
				fadeIn(v);
			} else {
				hideView(v);
			}
		}
		
		setPlayModeVisible(false);
		
		if(!locked && !visible) {
			lockButton.setVisibility(View.GONE);
		} else {
			lockButton.setVisibility(View.VISIBLE);
		}
		if (visible) {
			loadingView.hideContent();
		} else {
			loadingView.showContent();
		}
	}
    
    /**
     * Acts only in MODE_SINGLE, so calls in any other mode do nothing.
     */
    final void exitFullscreenIfNeeded() {
        if (zoomState == MODE_SINGLE) {
            toggleFullscreen();
        }
    }

    private void enterFullscreenIfNeeded() {
        if (zoomState == MODE_NORMAL) {
        	toggleFullscreen();
        }
    }
    
    /**
     * p runs from 0, unscaled, to 1, shrunk to fitScale; with check false, applyScale notifies the
     * callbacks at p of 1 or at most 0.01.
     */
    public void setScale(double p) {
    	applyScale(p, false);
    }
    
    private void applyScale(double p, boolean check) {
    	if (controller == null) {
            return;
        }
        
		View v = controller.getVideoView();
		
		if (v == null) {
			return;
		}
        
		if(callbacks == null) {
			return;
		}
		
		// Passing check true skips those endpoint notifications.
		if(!check) {
			if(p == 1) {
				notifyFullscreen(false, true, endScale, sizeCalcView);
			} else if (p <= 0.01) {
				notifyFullscreen(false, false, endScale, sizeCalcView);
			}
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		int w = controller.getWidth();
		int h = controller.getHeight();
		
		// Linear interpolation: p 0 gives 1, p 1 gives fitScale, and p 0.5 with fitScale 0.4 gives
		// 0.7.
		float scale = (float) ((fitScale - 1) * p + 1);
		v.setScaleX(scale);
		v.setScaleY(scale);

		int fullW = AppInfo.FULL_HEIGHT;
		int fullH = AppInfo.FULL_WIDTH;

		// fullW / 2 is integer division done before the conversion to double; both translations
		// are multiplied by p, so p 0 means no offset.
		double centerX = fullW / 2;
		double spanX = fullW - h * 2;
		double translationX = (int) (viewOffsetX + h * fitScale)
				- (int) (centerX - spanX * fitScale / 2.0);
		v.setTranslationX((float) (translationX * p));

		double centerY = fullH / 2;
		double spanY = fullH - w * 2;
		double translationY = (int) (viewOffsetY + w * fitScale)
				- (int) (centerY - spanY * fitScale / 2.0);
		v.setTranslationY((float) (translationY * p));

		// The margins grow with p up to viewOffset and pivot, so at p 1 the info layout covers the
		// sizing view's rectangle.
		params.setMargins((int) (viewOffsetX * p), (int) (viewOffsetY * p), (int) (pivotX * p),
				(int) (pivotY * p));
		infoLayout.setLayoutParams(params);
    }

	@Override
	public void onBufferingEnd() {
		// Re-enables position updates and hides the buffering tip.
		suppressProgress = false;
		bufferingTips.setVisibility(View.GONE);
	}

	@Override
	public boolean onError(int what, int extra) {
		// Shows the state-6 page, with its auto-next countdown, and reports the error as handled.
		setViewState(6);
		return true;
	}

	@Override
	public void setVisible(boolean active) {
		rootView.setVisibility(active ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPause() {
		// The loading countdown is paused only while preparing. The auto-next timer is cancelled
		// rather than paused, and onResume does not restart it.
		if (currentState == STATE_PREPARING) {
			if (loadingView != null)
				loadingView.pauseCountdown();
		}
		if (adView != null) {
			adView.pauseCountdown();
		}
		if (nextTimer != null) {
			nextTimer.cancel();
		}
	}

	@Override
	public void onResume() {
		// Mirrors onPause for the loading and ad countdowns.
		if (currentState == STATE_PREPARING) {
			if (loadingView != null)
				loadingView.restartCountdown();
		}
		if (adView != null) {
			adView.resumeCountdown();
		}
	}

	/**
	 * Size changes are ignored; the zoom offsets keep the values measured in toggleFullscreen.
	 */
	@Override
	public void onSizeChanged(int width, int height) {
	}
	
}
