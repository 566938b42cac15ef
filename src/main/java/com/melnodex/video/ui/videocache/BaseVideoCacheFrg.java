/*
 * Base fragment that plays the current playlist item either from a completed or partial cached
 * file or through a local caching HTTP proxy, rendering into a TextureView whose surface is handed
 * to subclass players. loadCurrent decides between playing and skipping. restartPlayback stops the
 * player and proxy load, then requestMvUrl chooses videoUri and startPlayback builds a new
 * TextureView, whose surface callbacks reach the abstract onSurfaceReady. A CountdownTimer calls
 * onTimer every timerInterval to sync position and watch how long a load takes: it launches a
 * UrlSwitchTask once per item after about 12 s and reports an error after about 32 s. Subclasses
 * and the player listeners read and write the shared fields videoUri, loadTicks, errorCount,
 * currentPosition and duration.
 */
package com.melnodex.video.ui.videocache;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.melnodex.base.log.Logger;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.common.util.StringUtils;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.AppInfo;
import com.melnodex.video.cache.CacheUtils;
import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.player.MainPlayView;
import com.melnodex.video.player.PlayerUi;
import com.melnodex.video.player.PlaylistView;
import com.melnodex.video.player.model.PlayList;
import com.melnodex.video.player.model.PlayState;
import com.melnodex.video.ui.frg.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class BaseVideoCacheFrg extends BaseFragment implements CacheListener, CountdownTimer.TickListener,
		MainPlayView {
	
	public static final String Tag = "BaseVideoCacheFrg";

	public static final String QUALITYTYPE_HIGH = "MP4";

	/**
	 * Divided by timerInterval to get a tick threshold, so 1000 ms gives 12 ticks. loadTicks must
	 * exceed that, so the 13th tick triggers.
	 */
	private static final int BUFFER_TIMEOUT_MS = 12000;
	/**
	 * At 1000 ms per tick this is 32 ticks, so the 33rd tick after a load started reports an
	 * error.
	 */
	private static final int PLAY_TIMEOUT_MS = 32000;

	protected Uri videoUri = null;
	protected int videoWidth;
	protected int videoHeight;

	protected SurfaceCallback surfaceListener = null;
	private VideoTextureView textureView = null;
	/**
	 * Calls onTimer on this fragment once per timerInterval while started.
	 */
	CountdownTimer timer = new CountdownTimer(BaseVideoCacheFrg.this);
	/**
	 * Position to restore when a new surface arrives. It is saved on host pause and zeroed by
	 * resetProgress.
	 */
	int seekPosition = 0;
	int duration = 0;
	int currentPosition = 0;
	/**
	 * Ticks since the last load started. A value of -1 means no load is being watched, so
	 * onTimer ignores it.
	 */
	int loadTicks = -1;
	/**
	 * True when the source is a completed or partial cached file, or when the proxy reports the
	 * URL cached. It makes getBufferPercent answer 100.
	 */
	boolean isCached;
	private int bufferPercent;

	/**
	 * If loadCurrent() arrives before the view exists, it only sets pendingPlay. onCreateView
	 * replays it once videoContainer is set.
	 */
	private boolean viewReady;
	private boolean pendingPlay;

	/**
	 * Milliseconds per timer tick, and also the divisor for both timeout thresholds.
	 */
	int timerInterval = 1000;
	/**
	 * Play URL with the alive, ver and player query appended. It keys the cache listener
	 * registration and stopLoading.
	 */
	private String proxyUrl;
	/**
	 * Counts consecutive loadCurrent calls that found neither a cached file nor a network. It is
	 * zeroed whenever playback can start.
	 */
	private int networkRetryCount = 0;
	protected boolean destroyed = false;
	private boolean detached;
	private boolean mobileWarningShown = false;

	protected PlayerUi playerFactory;
	protected PlaylistView playbackListener = null;

	protected boolean skipFirstResume = true;
	private RelativeLayout videoContainer;

	protected int screenWidth = 0;
	protected int screenHeight = 0;
	/**
	 * Letterbox margins set by setControlsVisible and returned from getHeight and getWidth.
	 */
	private int horizontalMargin = 0;
	private int verticalMargin = 0;

	/**
	 * Together with lastSeekTarget, this lets onTimer launch the URL switch only once per item,
	 * keyed by tableId.
	 */
	private boolean seekPending = false;
	private long lastSeekTarget = 0;

	boolean loadFinished = false;
	/**
	 * Item whose consecutive failures errorCount is counting.
	 */
	protected long lastBeanId = 0;
	protected int errorCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(Tag, "onCreateView");
        destroyed = false;
        View v = inflater.inflate(R.layout.fragment_video_cache_player, container, false);
        videoContainer = (RelativeLayout) v.findViewById(R.id.mv_video_view);
		// playerFactory is set only by a subclass factory such as VideoCacheFrg.create. Without
		// it, playbackListener stays null.
		if (playerFactory != null) {
		    playbackListener = playerFactory.registerPlayer(this, VideoSource.Melnodex);
		}
		readScreenSize();
		bindMvInfo(PlayController.getInstance().getCurrentBean());
        // Must be set before the replay below, or loadCurrent would defer itself again.
        viewReady = true;
        if (pendingPlay) {
            pendingPlay = false;
            loadCurrent();
        }
        return v;
    }

	protected boolean surfaceReady = false;

	/**
	 * Stops the timer and sets destroyed, which onTimer and the Aliyun error listener check. It
	 * then cancels the proxy load and stops receiving cache progress.
	 */
	@Override
	public void onDestroyView() {
	    Logger.debug(Tag, "onDestroyView");
		if (timer != null)
			timer.stop();
		destroyed = true;
		stopCacheProxy();
		CacheUtils.getInstance().unregisterCacheListener(this);

		super.onDestroyView();
	}

	/**
	 * Exceptions from the proxy are printed and swallowed so teardown continues.
	 */
	private void stopCacheProxy() {
        if (!TextUtils.isEmpty(proxyUrl)) {
            try {
                CacheUtils.getInstance().stopLoading(proxyUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	protected boolean ownsPlayer = false;

	/**
	 * Replaces any previous view with a fresh TextureView. surfaceListener must already exist,
	 * because the new view's surface becoming available is what leads to onSurfaceReady.
	 */
	private void initTextureView() {
		removeVideoView();
		textureView = new VideoTextureView(App.getContext());
		textureView.setSurfaceTextureListener(surfaceListener);
		textureView.setFocusable(true);
		textureView.setFocusableInTouchMode(true);
		textureView.requestFocus();
		RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		textureView.setLayoutParams(videoLp);
		addVideoView(textureView, videoLp);
		playbackListener.restoreLayout();
		showVideoView();
		textureView.requestLayout();
		textureView.invalidate();
		textureView.requestFocus();
	}

	@Override
	public void onDetach() {
		detached = true;
		super.onDetach();
	}

	protected abstract void onSurfaceReady(Surface surface);

	protected abstract void onSurfaceSizeChanged();

	protected abstract void onSurfaceDestroyed();

	/**
	 * Order matters: the old player and proxy load stop before requestMvUrl registers a new proxy
	 * URL and starts a new view.
	 */
	protected void restartPlayback() {
		stopMediaPlayer();
		stopCacheProxy();
		requestMvUrl();
	}

	protected abstract boolean stopMediaPlayer();

	protected abstract void setDataSource();

	@Override
	public void loadCurrent() {
	    // Calls made before onCreateView are only remembered. onCreateView replays them once.
	    if (!viewReady) {
	        pendingPlay = true;
	        return;
	    }
		if (detached) {
			return;
		}
		Logger.info(Tag, "loadMVUrl in, thread id:" + Thread.currentThread().getId());
		// The timer is started before any bail-out, so ticks run even when there is nothing to
		// play.
		timer.start(timerInterval);
		PlayList list = PlayController.getInstance().getPlayList();
		if (list == null) {
            return;
        }
		CommonBean commonBean = list.getCurrent();
		if (commonBean == null || StringUtils.isEmpty(commonBean.pickPlayUrl())) {
			return;
		}

		// Cached items play without any network check. With no cache and no network, calls 1 to 5
		// skip to the next item, and from the sixth on a dialog is shown instead.
		if (VideoCacheFileUtil.hasCachedFile(commonBean)) {
			networkRetryCount = 0;
			restartPlayback();
		} else if (NetworkStateUtil.isNetworkReady()) {
		    networkRetryCount = 0;
			if (NetworkStateUtil.isMobile() && !mobileWarningShown) {
				ToastUtil.show("当前正在使用移动网络，请注意流量");
				mobileWarningShown = true;
			}
			restartPlayback();
		} else { // 本地没有下载，且本地网络异常
		    networkRetryCount++;
		    if (networkRetryCount > 5 && getActivity() != null) {
		        new AlertDialog.Builder(getActivity()).setMessage("当前网络不可用，建议您播放已下载资源。")
		                .setNegativeButton("取消", new DialogClickListener(this)).show();
		    } else {
		        Logger.debug(Tag, "no network, try next one, times:" + networkRetryCount);
		        playNextMv();
		    }
		}
	}
	
	@Override
	public void onHostResume() {
	    
	}

	@Override
	public void onHostPause() {
		Logger.debug(Tag, "fragment pasue");
		timer.stop();
	}

	protected abstract String getPlayerType();

	/**
	 * Resolves the current item into videoUri and starts a new playback view.
	 */
	protected void requestMvUrl() {
		CommonBean bean = PlayController.getInstance().getCurrentBean();
		if (bean == null) {
            return;
        }
		Logger.debug(Tag, "requestMvUrl");
		// Zero starts the load watch in onTimer.
		loadTicks = 0;
		HttpProxyCacheServer session = CacheUtils.getInstance();

		if (TextUtils.isEmpty(bean.pickPlayUrl())) {
			return;
		}

		proxyUrl = bean.pickPlayUrl();
		StringBuilder sb = new StringBuilder(proxyUrl);
		if (session.isAlive()) {
			sb.append("?alive=1");
		} else {
			sb.append("?alive=0");
		}
		sb.append("&ver=");
		sb.append("&player=" + getPlayerType());
		proxyUrl = sb.toString();

		String requestUrl = "";
		// Re-registering moves this listener onto the new proxyUrl.
		session.unregisterCacheListener(this);
		session.registerCacheListener(this, proxyUrl);
		if (TextUtils.isEmpty(requestUrl)) {
			// Source priority is a completed file first, then a partially cached file, then the
			// proxy URL.
			File file = VideoCacheFileUtil.getCompleteFile(bean);
			if (file != null) {
				requestUrl = file.getPath();
				// 这个cache标志，不是指有cache缓存的，而是已经完成的
				isCached = true;
			} else {
			    file = VideoCacheFileUtil.getCachedFile(bean);
			    if (file != null) {
			        requestUrl = file.getPath();
                    isCached = true;
			    } else {
    				requestUrl = session.getProxyUrl(proxyUrl);
    				isCached = session.isCached(proxyUrl);
    				// Records whether the proxy rewrote the URL, which is taken as the proxy being
    				// alive.
    				String event = "alive():" + !TextUtils.equals(requestUrl, proxyUrl);
    				MobclickAgent.onEvent(App.getContext(), "video_cache_alive", event);
    			}
			}
		}
		Logger.verbose(Tag, "proxyUrl: " + requestUrl);
		Logger.verbose(Tag, "orgUrl: " + proxyUrl);
		videoUri = Uri.parse(requestUrl);
		// Cleared so getBufferPercent falls back to the player's own figure until the cache
		// reports progress.
		bufferPercent = 0;
		
		startPlayback();
	}

	/**
	 * Prefers the stored proxyUrl over the given URL, and runs UrlSwitchTask on its own thread.
	 */
	private void startProxyDownload(final String cdnArray) {
		String proxyUrl = cdnArray;
		if (!TextUtils.isEmpty(this.proxyUrl)) {
			proxyUrl = this.proxyUrl;
		}

		new Thread(new UrlSwitchTask(this, proxyUrl)).start();
	}

	/**
	 * The listener is created first because initTextureView attaches it to the new view.
	 */
	protected void startPlayback() {
		createSurfaceListener();
		initTextureView();
	}

	abstract protected void onProgressChanged(int bufferProgress);

	class SurfaceCallback implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            onSurfaceReady(new Surface(surface));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            onSurfaceSizeChanged();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            onSurfaceDestroyed();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
	    
	}

	/**
	 * Forwards at most one update per 500 ms under the "updateProg" key, except that values above
	 * 85 always pass. The latest value is always stored for getBufferPercent.
	 */
	@Override
	public void onCacheAvailable(File file, String url, int bufferProgress) {
		if (ClickUtils.canClick("updateProg", 500L) || bufferProgress > 85) {
			playbackListener.setBufferProgress(bufferProgress);
		}
		bufferPercent = bufferProgress;
	}

	void createSurfaceListener() {
		surfaceListener = new SurfaceCallback();
		// Reset so the duration is read again after the next prepare.
		duration = 0;
	}

	@Override
	public View getVideoView() {
		return textureView;
	}

	/**
	 * If the activity is missing or the lookup fails, the exception is printed and the old sizes
	 * stay.
	 */
	private void readScreenSize() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	@Override
	public int getWidth() {
		return verticalMargin;
	}

	@Override
	public int getHeight() {
		return horizontalMargin;
	}

	@Override
	public boolean isFullscreen() {
		return true;
	}

	/**
	 * Position is synced first. The load watch is then skipped while an ad shows or playback runs.
	 * At 1000 ms per tick, tick 13 launches the URL switch for this tableId, ticks 14 to 32 do
	 * nothing because the switch is pending, and tick 33 stops the watch, counts a failure and
	 * reports ERROR.
	 */
	@Override
	public void onTimer() {
		checkPlayerState();
		if (playbackListener.isAdShowing()) {
            return;
        }
		if (isPlaying()) {
            return;
        }
		if (destroyed) {
			// A destroyed fragment stops its own timer here.
			Logger.debug(Tag, "onTimer, " + "Frg has destroyed, return");
			timer.stop();
			return;
		}
		if (loadTicks >= 0) {
			loadTicks++;
			CommonBean bean = PlayController.getInstance().getCurrentBean();

			if (loadTicks > BUFFER_TIMEOUT_MS / timerInterval && bean != null && !checkPendingSeek(bean.tableId)) {
				startProxyDownload(bean.pickPlayUrl());
				markPendingSeek(bean.tableId);
			} else if (loadTicks > PLAY_TIMEOUT_MS / timerInterval) {
				loadTicks = -1;
				Logger.verbose("mvdebug", "playNextMv");
				updatePlayCount();
				if (playbackListener != null)
					playbackListener.onPlayStateChanged(PlayState.ERROR);
				seekPending = false;
			}
		}
	}

	/**
	 * Updates currentPosition and posts a PositionSyncTask only while the fragment is resumed and
	 * playing.
	 */
	protected void checkPlayerState() {
		if (!isResumed())
		{
		    return;
		}
		if (isPlaying()) {
			currentPosition = getPosition();
			if (playbackListener != null) {
				TaskManager.getInstance().post(new PositionSyncTask(this));
			}
		}
	}

	/**
	 * Zeroes errorCount when the current item differs from lastBeanId, and increments it
	 * otherwise. With no current item it does nothing.
	 */
	protected void updatePlayCount() {
	    CommonBean bean = PlayController.getInstance().getCurrentBean();
	    if (bean != null) {
            if (lastBeanId != bean.tableId) {
                lastBeanId = bean.tableId;
                errorCount = 0;
            } else {
                errorCount++;
            }
        }
	}
	
	/**
	 * Moving to a new tableId clears the pending flag. The result tells whether the switch already
	 * ran for this item.
	 */
	private boolean checkPendingSeek(long tableId) {
		if (lastSeekTarget != tableId) {
			lastSeekTarget = tableId;
			seekPending = false;
		}
		return seekPending;
	}

	private void markPendingSeek(long tableId) {
		if (lastSeekTarget != tableId) {
			lastSeekTarget = tableId;
		}
		seekPending = true;
	}

	/**
	 * Returns 100 for cached sources, otherwise the proxy-reported percent, and falls back to the
	 * player's own buffer percentage while that is still 0.
	 */
	int getBufferPercent() {
		if (isCached) {
            return 100;
        }
		if (bufferPercent > 0) {
			return bufferPercent;
		}
		return getBufferPercentage();
	}

	/**
	 * Sizes itself to the video only when a player exists. Touch and trackball events are never
	 * consumed, so they reach the parent views.
	 */
	class VideoTextureView extends TextureView {
		
	    public VideoTextureView(Context context) {
			super(context);
		}

		public VideoTextureView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		@Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (!isPlayerNull()) {
				// getDefaultSize uses the video size only for an UNSPECIFIED spec. For AT_MOST or
				// EXACTLY it takes the spec size.
				int width = getDefaultSize(BaseVideoCacheFrg.this.getVideoWidth(), widthMeasureSpec);
				int height = getDefaultSize(BaseVideoCacheFrg.this.getVideoHeight(), heightMeasureSpec);
				setMeasuredDimension(width, height);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent paramMotionEvent) {
			return false;
		}
		
		@Override
		public boolean onTrackballEvent(MotionEvent paramMotionEvent) {
			return false;
		}
		
	}
	
	public void addVideoView(VideoTextureView textureView, RelativeLayout.LayoutParams videoLp) {
		videoContainer.setClipChildren(true);
		videoContainer.addView(textureView, videoLp);
	}

	/**
	 * Hiding the container as well means showVideoView must follow any re-add.
	 */
	public void removeVideoView() {
		videoContainer.removeAllViews();
		videoContainer.setVisibility(View.GONE);
	}

	public void showVideoView() {
		videoContainer.setVisibility(View.VISIBLE);
	}

	public void bindMvInfo(CommonBean bean) {
		if (bean != null && playbackListener != null) {
			playbackListener.setTitle(bean.title);
			playbackListener.setAdCount(bean.episodeCount);
		}
	}

	/**
	 * Exit is delegated entirely to playerFactory.
	 */
	public void releasePlayer() {
		VideoTextureView view = textureView;
		playerFactory.exitPlayer();
	}

	protected abstract int getVideoWidth();

	protected abstract int getVideoHeight();

	/**
	 * pause stops the player, may remove the view and zeroes progress before the factory moves on.
	 */
	public void playNextMv() {
		pause();
		playerFactory.playNext();
	}
	
	private void resetProgress() {
		seekPosition = 0;
		duration = 0;
		currentPosition = 0;
	}

	/**
	 * Hook for subclasses to keep the view when playback stops. Returning true removes it.
	 */
	protected boolean shouldClearViewOnStop() {
		return true;
	}

	@Override
	public void pause() {
		Logger.debug(Tag, "Stop play mv");
		stopMediaPlayer();
		if (shouldClearViewOnStop()) {
			removeVideoView();
		}
		resetProgress();
	}

	protected abstract boolean isPlayerNull();

	/**
	 * Handles a seek to progress, in milliseconds. With a 200000 ms duration, 50000 is 25%: at 40%
	 * buffered it seeks and returns false, while at 10% it also sets currentPosition, shows
	 * BUFFERING and returns true. At 100% or more the request is ignored. A zero duration turns
	 * positive progress into infinity, which casts to Integer.MAX_VALUE and is ignored.
	 */
	@Override
	public boolean isCompleted(final int progress) {
		if (isPlayerNull()) {
            return false;
        }
		int duration = getDuration();
		int bufferPercent = getBufferPercent();
		int progPercent = (int) ((progress * 1.0f / duration) * 100);
		Logger.debug(Tag, "changeProgress, bufPercent:" + bufferPercent + ", playPercent:" + progPercent);
		if (progPercent >= 100) {
            return false;
        }
		onProgressChanged(progress);
		// 已经在已缓冲区域
		if (progPercent <= bufferPercent) {
			int pro = progress;
			if (pro < 0) {
				pro = 0;
			}
			
			Logger.verbose("SeekTo", "track seeTo::" + progress);
			seekPlayer(pro);
			return false;
		} else {
			int pro = progress;
			if (progress > duration) {
				pro = duration;
			}
			
			currentPosition = pro;
			
			seekPlayer(pro);
			Logger.debug("SeekTo", "at buffer outter:" + progPercent + ">" + bufferPercent + ",but <" + duration);
			playbackListener.onPlayStateChanged(PlayState.BUFFERING);
			return true;
		}
	}

	/**
	 * A retry reloads the whole current item through loadCurrent.
	 */
	@Override
	public void seekTo() {
		Logger.debug(Tag, "retryPlay");
		loadCurrent();
	}

	protected abstract void seekPlayer(final int pos);

	protected abstract int getBufferPercentage();

	/**
	 * Letterboxes the view by comparing screen width/height with video height/width. For a
	 * 1920×1080 screen and a 1280×720 video the ratios are 1.78 and 0.56, giving top and bottom
	 * margins of (1920 − 720·1080/1280)/2 = (1920 − 607)/2 = 656 px.
	 */
	@Override
	public void setControlsVisible(boolean fromStart) {
		int videoWidth = this.videoWidth;
		int videoHeight = this.videoHeight;
		AppInfo.isFullScreen(getActivity());
		int screenHeight = AppInfo.FULL_HEIGHT;
		int screenWidth = AppInfo.FULL_WIDTH;
		// A video width of 0 means the size is unknown. A zero screen height only blocks calls
		// that are not fromStart.
		if (videoWidth == 0 || (screenHeight == 0 && !fromStart)) {
            return;
        }
		double widthRatio = screenWidth * 1.0 / screenHeight;
		double heightRatio = videoHeight * 1.0 / videoWidth;
		RelativeLayout.LayoutParams videoViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		if (widthRatio > heightRatio) {
			int outMargin = (screenWidth - videoHeight * screenHeight / videoWidth) / 2;
			videoViewLayout.setMargins(0, outMargin, 0, outMargin);
			verticalMargin = outMargin;
			horizontalMargin = 0;
		} else {
			int outMargin = (screenHeight - videoWidth * screenWidth / videoHeight) / 2;
			videoViewLayout.setMargins(outMargin, 0, outMargin, 0);
			horizontalMargin = outMargin;
			verticalMargin = 0;
		}
		textureView.setLayoutParams(videoViewLayout);
		if (playbackListener != null) {
    		// Calls that are not fromStart, such as the Aliyun size-change listener's, also run a
    		// PlayerResetTask on the thread pool.
    		if (!fromStart) {
    		    ThreadPool.execute(new PlayerResetTask(this));
    		}
		}
	}

}
