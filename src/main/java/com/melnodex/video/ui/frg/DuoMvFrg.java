/*
 * Fragment that plays the current item of the shared PlayController playlist on a SurfaceView it
 * builds on demand. loadCurrent checks for a local file or a network, resets the player and asks
 * the downloader for a source. MvUrlListener then installs a new surface, and
 * SurfaceCallback.surfaceCreated gives the holder and URI to the player and passes it to the
 * splash-ad callback. A CountdownTimer drives onTimer, which records the position and counts ticks
 * while nothing plays, re-requesting the source after 12 ticks and reporting an error after 32.
 * The SystemVideoPlayer is created lazily and dropped on pause and on source changes, so callers
 * reach it through getMediaPlayer.
 */
package com.melnodex.video.ui.frg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnodex.base.log.Logger;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.security.SecurityChecker;
import com.melnodex.video.AppInfo;
import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.listener.PlayerListener;
import com.melnodex.video.message.MessageType;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.player.MainPlayView;
import com.melnodex.video.player.PlayerUi;
import com.melnodex.video.player.PlaylistView;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.cache.BaseVideoPlayer;
import com.melnodex.video.cache.SystemVideoPlayer;
import com.melnodex.video.player.model.PlayList;
import com.melnodex.video.player.model.PlayState;

import java.io.File;

public class DuoMvFrg extends BaseFragment implements CountdownTimer.TickListener,
		MainPlayView {
	public static final String Tag = "DuoMvFrg";
	
	/**
	 * Built lazily by getMediaPlayer; resetAndRequest and onHostPause set it to null so that the
	 * next access creates a new player with its listeners attached.
	 */
	SystemVideoPlayer mediaPlayer;
	boolean playStarted = false;
	/**
	 * Set by MvUrlListener.bindSurface and read in surfaceCreated; while it is null, a created
	 * surface starts nothing.
	 */
	Uri videoUri = null;
	public String quality = null;

	SurfaceCallback surfaceCallback = null;
	class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
			Logger.info(Tag, "surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.info(Tag, "surfaceCreated");
			SystemVideoPlayer mediaPlayer = getMediaPlayer();
			if (mediaPlayer != null && videoUri != null) {
				mediaPlayer.setSurfaceHolder(holder);
				mediaPlayer.setVideoURI(videoUri);
				// A nonzero resumePosition, saved by onHostPause, brings playback back to where it
				// stopped.
				if (resumePosition != 0) {
					mediaPlayer.seekTo(resumePosition);
				}
				// Playback is not started here; postToPlayer hands the player to the controller's
				// splash-ad flow.
				postToPlayer(mediaPlayer);
				if (playerController != null) {
					playerController.restoreLayout();
				}
				// Restarts the onTimer wait count now that a surface exists.
				waitTicks = 0;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		}
	}

	/**
	 * Returning false from the touch and trackball handlers leaves those events unconsumed;
	 * onMeasure sizes the view from the video.
	 */
	class PlayerSurfaceView extends SurfaceView {
		public PlayerSurfaceView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		public PlayerSurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public PlayerSurfaceView(Context context) {
			super(context);
		}

		@Override
		public boolean onTrackballEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event){
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			SystemVideoPlayer mediaPlayer = getMediaPlayer();
			if (mediaPlayer != null) {
				int mVideoWidth = mediaPlayer.getVideoWidth(); // 获取视频原始的宽
				int mVideoHeight = mediaPlayer.getVideoHeight(); // 获取视频的原始的高
				// getDefaultSize uses the video size only for an UNSPECIFIED spec; for AT_MOST and
				// EXACTLY it returns the spec size.
				int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
				int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
				setMeasuredDimension(width, height);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * Started by onHostResume and loadCurrent, cancelled by onHostPause and onDestroyView, and
	 * also cancelled by onTimer once destroyed is set.
	 */
	CountdownTimer timer = new CountdownTimer(this);

	private RelativeLayout videoContainer;
	int resumePosition = 0;
	int startPosition = 0;
	int lastPosition = 0;
	boolean switchingSource = false;
	/**
	 * -1 means no wait is being timed; requestMvUrl and surfaceCreated set it to 0, onTimer counts
	 * it up and sets it back to -1 when it gives up.
	 */
	int waitTicks = -1;
	int tickIntervalMs = 1000;

	/**
	 * onTimer divides these by tickIntervalMs into tick counts: 12000 / 1000 = 12 ticks before
	 * re-requesting, 32000 / 1000 = 32 ticks before reporting an error.
	 */
	private static final int SWITCH_TIMEOUT_MS = 12 * 1000;
	private static final int MAX_WAIT_MS = 32 * 1000;
	PlayerSurfaceView surfaceView = null;
	/**
	 * Set by the MvUrlListener callbacks; chooses whether getBufferPercent reads the cache file or
	 * the player's buffer.
	 */
	boolean usingCache = false;
	boolean destroyed = false;

	PlaylistView playerController = null;

	/**
	 * True only for a partially cached file, in which case getBufferPercent measures the file on
	 * disk.
	 */
	boolean cacheIncomplete = false;
	boolean auxFlag = false;
	String errorMessage = "";
	private int auxCount = 0;
	private int extraCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Logger.info(Tag, "onCreateView");
		destroyed = false;
		View view = inflater.inflate(R.layout.fragment_duo_video_player,
				container, false);
		videoContainer = (RelativeLayout) view
				.findViewById(R.id.mv_video_view);
		// The activity must be a PlayerUi; registering returns the controller used for titles,
		// ads, layout and play state.
		playerController = ((PlayerUi) getActivity()).registerPlayer(
				this, VideoSource.Melnodex);
		// Runs after playerController is assigned, because applyBeanInfo does nothing while the
		// controller is null.
		applyBeanInfo(PlayController.getInstance().getCurrentBean());

		viewCreated = true;
		// loadCurrent was called before the view existed, so the deferred load runs now.
		if (pendingLoad)
		{
			pendingLoad = false;
			loadCurrent();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		Logger.info(Tag, "onDestroyView");
		if (timer != null)
		{
			timer.cancel();
		}
		// Besides the cancel above, destroyed makes any tick that still arrives cancel the timer
		// and return.
		destroyed = true;
		super.onDestroyView();
	}	

	static public final String QUALITYTYPE_HIGH = "MP4";
	
	/**
	 * synchronized so that the null check and the creation happen as one step for concurrent
	 * callers; each new player gets the core listener, the seek listener and the activity context.
	 */
	synchronized SystemVideoPlayer getMediaPlayer()
	{
		if(mediaPlayer == null)
		{
			Logger.info(Tag, "create new media player");
			mediaPlayer = SystemVideoPlayer.create();
			mediaPlayer.setPlayerListener(playerListener);
			mediaPlayer.setOnSeekCompleteListener(seekListener);
			mediaPlayer.setContext(getActivity());
		}
		return mediaPlayer;
	}
	
	protected boolean isMp4Quality()
	{
		return QUALITYTYPE_HIGH.equals(quality);
	}
	
	@Override
	public void onAttach(Activity activity) {
		playerUi = (PlayerUi) activity;
		ControllerFactory.getDownloader().release();
		// mvCacheObserver receives the source callbacks handled by MvUrlListener; onDetach removes
		// it.
		TaskManager.getInstance().addObserver(MessageType.OBSERVER_MVCACHE, mvCacheObserver);
		super.onAttach(activity);
	}

	/**
	 * detached is set after super so that any later loadCurrent call returns without loading.
	 */
	@Override
	public void onDetach() {
		TaskManager.getInstance().removeObserver(MessageType.OBSERVER_MVCACHE, mvCacheObserver);
		super.onDetach();
		detached = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.info(Tag, "KEYCODE_BACK");
			// Back is consumed after leaving the player; all other keys return false for the
			// caller to handle.
			exitPlayer();
			return true;
		}
		return false;
	}

	void initPlayer() {
		getMediaPlayer();
	}

	/**
	 * Forces MP4 quality, resets and drops the current player so the next getMediaPlayer builds a
	 * new one, then asks for the source through requestMvUrl.
	 */
	private void resetAndRequest() {
		quality = QUALITYTYPE_HIGH;
		switchingSource = true;
		keepPlaying = false;
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		mediaPlayer.reset();
		this.mediaPlayer = null;
		requestMvUrl();
	}

	@Override
	public void onHostResume() {
		Logger.info(Tag, "fragment resume");
		timer.start(tickIntervalMs);
		// The first resume only starts the timer; later resumes reload the item, because
		// onHostPause discarded the player and the surface.
		if (skipFirstResume) {
			skipFirstResume = false;
			return;
		}
		loadCurrent();
	}

	void logStartPlay(String type) {
		CommonBean bean = PlayController.getInstance().getPlayList().getCurrent();
		if (bean != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("&rid=");
			sb.append(bean.tableId);
			Logger.warn("startPlay", "logStartPlay:" + type);
		}
	}

	/**
	 * Counts consecutive loadCurrent calls without a network; reset to 0 whenever local content or
	 * a network is found.
	 */
	private int networkRetries = 0;
	protected static final int MAX_NETWORK_RETRIES = 5;
	private boolean pendingLoad;
	private boolean viewCreated;
	private boolean detached;
	private PlayerUi playerUi;
	@Override
	public void loadCurrent() {
		if (!viewCreated)
		{
			pendingLoad = true;
			return;
		}
		if (detached)
		{
			return;
		}
		Logger.debug(Tag, "loadMVUrl in, thread id:" + Thread.currentThread().getId());
		usingCache = false;
		quality = QUALITYTYPE_HIGH;
		timer.start(tickIntervalMs);
		PlayList currentPlayList = PlayController.getInstance().getPlayList();
		if (currentPlayList == null)
		{
			return;
		}
		CommonBean commonBean = currentPlayList.getCurrent();
		// A missing bean or an empty play URL ends here with a toast and no load.
		if (commonBean == null || StringUtils.isEmpty(commonBean.pickPlayUrl())) {
			ToastUtil.show("该视频无法播放");
			return;
		}
		Uri localPath = ControllerFactory.getDownloadHelper().resolveUri(commonBean, quality);
		String filePath = ControllerFactory.getDownloader().getFilePath(commonBean, quality);
		
		// Either a resolved local URI or a non-empty downloader file path counts as local content
		// and skips the network check.
		if (localPath != null || !TextUtils.isEmpty(filePath)) {
			networkRetries = 0;
			resetAndRequest();
			return;
		}
		
		if (NetworkStateUtil.isNetworkReady()) {
			networkRetries = 0;
			if (NetworkStateUtil.isMobile())
			{
				ToastUtil.show("当前正在试用移动网络，请注意流量");
			}
			resetAndRequest();
		} else {
			networkRetries++;
			// The dialog appears only when misses exceed MAX_NETWORK_RETRIES, from the sixth in a
			// row, and only if an activity exists; otherwise the player stops and the UI moves to
			// the next item.
			if(networkRetries > MAX_NETWORK_RETRIES && getActivity() != null)
			{
				new AlertDialog.Builder(getActivity())
						.setMessage("当前网络不可用，建议您播放已下载资源。")
						.setNegativeButton("取消", new CancelClickListener(this)).show();
			}
			else
			{
				Logger.info(Tag, "no network, try next one, times:"+networkRetries);
				skipToNext();
			}
		}
	}

	@Override
	public void onHostPause() {
		Logger.info(Tag, "fragment pasue");
		timer.cancel();
		initPlayer();
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		// The position is not saved when the player state is 2 or SecurityChecker reports
		// restricted, so resumePosition keeps its earlier value.
		if (mediaPlayer.getCurrentState() != 2 && !SecurityChecker.isRestricted()) {
			resumePosition = mediaPlayer.getCurrentPosition();
		}
		wasPlaying = mediaPlayer.isPlaying();
		// The old player is reset on a pool thread through PlayerRunnable; clearing the field next
		// makes later calls get a new player.
		ThreadPool.execute(ThreadPool.Priority.IMMEDIATELY, new PlayerRunnable(this, mediaPlayer));

		this.mediaPlayer = null;
		if (surfaceCallback != null) {
			surfaceCallback = null;
		}
		removeVideoViews();
		// A zero last size lets setControlsVisible lay out the next surface even while the
		// controls are hidden.
		lastVideoWidth = 0;
		lastVideoHeight = 0;
	}

	/**
	 * Without a current bean nothing happens; otherwise the onTimer wait starts and the downloader
	 * is asked for the source at the current quality.
	 */
	private void requestMvUrl() {
		CommonBean bean = PlayController.getInstance().getCurrentBean();
		if (bean == null)
			return;
		Logger.info(Tag, "requestMvUrl");
		waitTicks = 0;
		ControllerFactory.getDownloader().setLocalPath(bean, quality);
	}

	/**
	 * MvUrlListener calls this before bindSurface, so the surface registers a new callback instead
	 * of the null left by onHostPause.
	 */
	void resetSurfaceCallback() {
		surfaceCallback = new SurfaceCallback();
		startPosition = 0;
		getMediaPlayer();
	}

	@Override
	public View getVideoView() {
		return surfaceView;
	}

	void postToPlayer(final SystemVideoPlayer mediaPlayer) {
		// playerController must be non-null here; it is set in onCreateView.
		playerController.showSplashAd(new DuoMvStartCallback(this, mediaPlayer));
	}

	@Override
	public int getWidth() {
		// Reports a margin computed by setControlsVisible, which is zero until a layout and after
		// resetState.
		return topMargin;
	}

	@Override
	public int getHeight() {
		return sideMargin;
	}

	/**
	 * getMediaPlayer attaches playerListener and seekListener to each new player, so they outlive
	 * any single player instance.
	 */
	private PlayerListener mvCacheObserver = new MvUrlListener(this);
	private BaseVideoPlayer.PlayerCoreListener playerListener = new DuoMvPlayerListener(this);
	private MediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteListener(this);
	private boolean skipFirstResume = true;
	private boolean wasPlaying = true;
	private int lastVideoWidth = 0;
	private int lastVideoHeight = 0;
	private int sideMargin = 0;
	private int topMargin = 0;

	int videoWidth;
	int videoHeight;
	@Override
	public void setControlsVisible(boolean visible) {
		// videoWidth and videoHeight are copied to locals so that one call works with a consistent
		// pair.
		int videoWidth = this.videoWidth;
		int videoHeight = this.videoHeight;
		AppInfo.isFullScreen(getActivity());
		int screenHeight = AppInfo.FULL_HEIGHT;
		int screenWidth = AppInfo.FULL_WIDTH;

		// Lays out when the video width is known and either no layout has been done since the last
		// reset or the controls are being shown.
		if (videoWidth != 0 && ((lastVideoWidth == 0 && lastVideoHeight == 0) || (visible))) {
			double a = screenWidth;
			double b = screenHeight;
			double c = videoHeight;
			double d = videoWidth;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Compares the screen's width/height ratio with the video's height/width ratio; the
			// first branch sets equal top and bottom margins, the second equal left and right
			// margins, and both store them for getWidth and getHeight.
			if ((a*1.0)/b > (c*1.0)/d   ) {
				int newScreenWidth = screenHeight * videoHeight / videoWidth;
				int margin = (screenWidth - newScreenWidth) / 2;
				lp.setMargins(0, margin, 0, margin);
				topMargin = margin;
				sideMargin = 0;
			} else {
				int newScreenHeight = screenWidth * videoWidth / videoHeight;
				int margin = (screenHeight - newScreenHeight) / 2;
				lp.setMargins(margin, 0, margin, 0);
				sideMargin = margin;
				topMargin = 0;
			}

			surfaceView.setLayoutParams(lp);
			lastVideoHeight = videoHeight;
			lastVideoWidth = videoWidth;
			// After a layout with the controls hidden, DuoMvProgressTask runs on the thread pool.
			if (playerController != null && !visible){
				ThreadPool.execute(new DuoMvProgressTask(this));
			}
		}
		PlayerSurfaceView sv = this.surfaceView;
		// The holder's buffer size follows the video size whenever both dimensions are known,
		// whether or not a layout happened above.
		if (sv != null && videoWidth != 0 && videoHeight != 0) {
			sv.getHolder().setFixedSize(videoWidth, videoHeight);
		}
	}

	@Override
	public void onTimer() {
		// The position is recorded on every tick; the wait logic below runs only when no ad is
		// showing and the player is not playing.
		recordPlayPosition();
		if (playerController.isAdShowing()) {
			return;
		}
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			return;
		}
		if (destroyed) {
			Logger.info(Tag, "onTimer, Frg has destroyed, return");
			timer.cancel();
			return;
		}

		if (waitTicks >= 0) {
			waitTicks += 1;
			CommonBean bean = PlayController.getInstance().getCurrentBean();
			// With 1000 ms ticks, tick 13 re-requests the source and marks the bean as waited on;
			// later ticks fall through to the next branch until tick 33 reports ERROR and stops
			// the count.
			if (waitTicks > SWITCH_TIMEOUT_MS / tickIntervalMs
					&& bean != null
					&& checkTimeout(bean.tableId) == false) {
				ControllerFactory.getDownloader().setLocalPath(bean, quality);
				markWaiting(bean.tableId);
			} else if (waitTicks > MAX_WAIT_MS / tickIntervalMs) {
				waitTicks = -1;
				Logger.warn("mvdebug","playNextMv");
				updateBeanCount();
				if(playerController!=null){
					playerController.onPlayStateChanged(PlayState.ERROR);
				}
				// Clearing timedOut lets the same bean be re-requested once more if a new wait
				// starts.
				timedOut = false;
			}
		}
	}

	boolean bufferWarned = false;

	/**
	 * Counts failures on the same bean: a first failure on id 7 sets lastBeanId to 7 and the count
	 * to 0, and a second failure on id 7 raises it to 1.
	 */
	protected void updateBeanCount() {
		CommonBean bean = PlayController.getInstance().getCurrentBean();
		if(bean != null)
		{
			if(lastBeanId != bean.tableId)
			{
				lastBeanId = bean.tableId;
				sameBeanCount = 0;
			}
			else
			{
				sameBeanCount++;
			}
		}
	}

	boolean keepPlaying = false;

	boolean extraFlag = false;

	private boolean timedOut = false;

	private long currentMvId = 0;

	/**
	 * Returns whether a re-request was already made for this id; a different id resets the flag to
	 * false.
	 */
	private boolean checkTimeout(long id) {
		if (currentMvId != id) {
			currentMvId = id;
			timedOut = false;
		}
		return timedOut;
	}

	/**
	 * Records that the re-request for this id has been made, so onTimer does not repeat it during
	 * the same wait.
	 */
	private void markWaiting(long id) {
		if (currentMvId != id) {
			currentMvId = id;
		}
		timedOut = true;
	}

	/**
	 * Cleared by MvUrlListener.onDuration.
	 */
	boolean hasLongWait = false;

	/**
	 * Gives a percentage: 100 for a complete cache, the file length as a share of the bean's
	 * shareCount for a partial one, or the player's buffer percentage for a network source. A
	 * missing path or file gives 0.
	 */
	private int getBufferPercent() {
		if (usingCache) {
			if(cacheIncomplete){
				String path = ControllerFactory.getDownloader().getFilePath(PlayController.getInstance().getCurrentBean(), quality);
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					if (file.exists()) {
						// For example, 5,000,000 bytes on disk against a shareCount of 10,000,000
						// gives 50.
						return (int)(file.length()*1.0f/PlayController.getInstance().getCurrentBean().shareCount*1.0f*100);
					}
				}
			}else{
				return 100;
			}
		} else {
			SystemVideoPlayer mediaPlayer = getMediaPlayer();
			if (mediaPlayer != null) {
				return mediaPlayer.getBufferPercentage();
			}
		}
		return 0;
	}

	public void addSurfaceView(PlayerSurfaceView sv,
								RelativeLayout.LayoutParams lp) {
		videoContainer.setClipChildren(true);
		videoContainer.addView(sv, lp);
	}

	public void removeVideoViews() {
		// Emptying and hiding the container leaves no surface behind; showVideoView makes it
		// visible again after bindSurface adds a new one.
		videoContainer.removeAllViews();
		videoContainer.setVisibility(View.GONE);
	}

	public void showVideoView() {
		videoContainer.setVisibility(View.VISIBLE);

	}
	
	void recordPlayPosition() {
		// Runs only while the fragment is resumed and the player is playing; each such tick saves
		// lastPosition and posts DuoMvPrepareTask.
		if (!isResumed())
			return;
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		if (mediaPlayer.isPlaying()) {
			lastPosition = mediaPlayer.getCurrentPosition();
			if (playerController != null) {
				TaskManager.getInstance().post(new DuoMvPrepareTask(this, mediaPlayer));
			}
		}
	}

	protected boolean reserveFlag = false;
	protected int sameBeanCount = 0;
	protected boolean forceSkip = false;
	protected long lastBeanId = 0;
	protected boolean loggedNetwork = false;

	public void applyBeanInfo(CommonBean commonBean) {
		// Needs both the bean and the controller; before onCreateView registers the controller
		// this does nothing.
		if (commonBean != null && playerController != null) {
			playerController.setTitle(commonBean.title);
			playerController.setAdCount(commonBean.episodeCount);
		}
	}

	@Override
	public boolean isPlaying() {
		return getMediaPlayer().getCurrentState() == 4;
	}

	/**
	 * Removes the surface callback so the surface stops calling back into the fragment, cancels
	 * all downloads, then asks the activity to exit.
	 */
	public void exitPlayer() {
		if (surfaceView != null)
			surfaceView.getHolder().removeCallback(surfaceCallback);
		ControllerFactory.getDownloader().cancelAll();
		playerUi.exitPlayer();
	}

	@Override
	public void play() {
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		// Play state 4 is the playing state (see isPlaying), so this toggles between pause and
		// resume.
		if (mediaPlayer.getCurrentState() == 4) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.resume();
		}
	}

	public void skipToNext() {
		// pause resets the player and clears state before the UI moves on.
		pause();
		playerUi.skipToNext();
	}


	/**
	 * Clears positions and layout margins; the cache flags other than usingCache are left as they
	 * are.
	 */
	private void resetState() {
		resumePosition = 0;
		playStarted = false;
		startPosition = 0;
		lastPosition = 0;
		usingCache = false;
		sideMargin = 0;
		topMargin = 0;
		lastVideoWidth = 0;
		lastVideoHeight = 0;
	}

	private void playNext(CommonBean bean) {
		if (bean == null)
		{
			return;
		}
		applyBeanInfo(bean);
		resumePosition = 0;
		lastPosition = 0;
		// Only the first playNext on a mobile network sets forceSkip; loggedNetwork keeps it from
		// happening again.
		if(NetworkStateUtil.isMobile() && !loggedNetwork)
		{
			loggedNetwork = true;
			forceSkip = true;
		}
		// The player is reset before loadCurrent, which also resets it and replaces it.
		getMediaPlayer().reset();
		Logger.info(Tag, "playNext");
		loadCurrent();
	}
	
	@Override
	public void pause() {
		Logger.info(Tag, "Stop play mv");
		getMediaPlayer().reset();
		removeVideoViews();
		resetState();
	}

	@Override
	public int getDuration() {
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isCompleted(int progress) {
		SystemVideoPlayer mediaPlayer = getMediaPlayer();
		if (mediaPlayer != null) {
			int duration = mediaPlayer.getDuration();
			int bufPercent = this.getBufferPercent();
			int playPercent = (int) ((progress * 1.0f / duration) * 100);
			Logger.info(Tag, "changeProgress, bufPercent:" + bufPercent
					+ ", playPercent:" + playPercent);
			// A target at or past the end is not seeked at all.
			if (playPercent >= 100) {
				return false;
			}
			if (playPercent <= bufPercent) {
				int seekPosition = progress < 0 ? 0 : progress;
				Logger.warn("SeekTo", "track seeTo::" + progress);
				mediaPlayer.seekTo(seekPosition);
				mediaPlayer.start();
				return false;
			}
			if (progress > duration)
				progress = duration;
			// Past the buffer with a running download, downloads resume, the player seeks anyway
			// and the controller shows BUFFERING.
			if (ControllerFactory.getDownloader().isRunning()) {
				ControllerFactory.getDownloader().resumeAll();
				lastPosition = progress;
				mediaPlayer.seekTo(lastPosition);
				mediaPlayer.start();
				Logger.info("SeekTo", "at buffer outter:" + playPercent + ">"
						+ bufPercent + ",but <" + duration);
				playerController.onPlayStateChanged(PlayState.BUFFERING);
				return true;
			}
			// The toast is shown at most once for the fragment's life, because bufferWarned is
			// never cleared.
			if (!bufferWarned) {
				bufferWarned = true;
				ToastUtil.show("无法调整进度，请下载完成后重试");
			}
		}

		return false;
	}

	@Override
	public void seekTo() {
		Logger.info(Tag, "retryPlay");
		ControllerFactory.getDownloader().pauseTask(PlayController.getInstance().getCurrentBean(), quality);
		loadCurrent();
	}

	@Override
	public int getPosition() {
		return getMediaPlayer().getCurrentPosition();
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}

}
