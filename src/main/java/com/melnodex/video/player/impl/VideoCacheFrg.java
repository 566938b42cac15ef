/*
 * Plays the current item of the shared PlayManager queue on a SurfaceView, streaming it through
 * the app's HttpProxyCacheServer unless a local file for it exists. A load runs loadVideo, then
 * resetPlayback, then requestVideoUrl, then setupSurfaceView, and finally
 * SurfaceCallback.surfaceCreated, which hands the new surface and URI to the lazily created
 * MediaPlayerWrapper and starts it through the bound PlayerUi. Player callbacks, cache-progress
 * callbacks and a CountdownTimer tick all read and write the same fields (positions, waitTicks,
 * stallCount, bufferPercent). Those fields drive the UI tips, seeking, and the timeout and error
 * handling. Loading waits until onCreateView has run, and the destroyed flag set in onDestroyView
 * makes later callbacks return early.
 */
package com.melnodex.video.player.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.ui.frg.BaseFragment;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.base.util.ToastUtil;
import lib.core.common.func.ResultFunc;
import com.melnodex.common.util.StringUtils;
import com.melnodex.common.thread.ThreadPool;
import lib.core.extra.time.Throttle;
import lib.core.video.ScreenInfo;
import lib.core.video.data.Mv;
import lib.core.video.data.PlayerType;
import lib.core.video.msg.MainHandler;
import lib.core.video.player.PlayerController;
import lib.core.video.player.PlayerHost;
import lib.core.video.player.PlayerUi;
import lib.core.video.player.manager.PlayManager;
import lib.core.video.player.model.Queue;
import lib.core.video.player.model.TipId;
import lib.core.video.source.SourceProvider;
import lib.core.video.storage.DirManager;
import lib.core.video.util.MvUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Acts as the PlayerController for a PlayerUi obtained from the host activity, as the tick
 * listener of its own ticker and as a cache listener of the proxy server.
 */
public class VideoCacheFrg extends BaseFragment implements CountdownTimer.TickListener,
        PlayerController, CacheListener {
    public static final String Tag = "VideoCacheFrg";
    /**
     * Quality key passed to SourceProvider; loadVideo and resetPlayback set qualityType to it
     * before each load.
     */
    public static final String QUALITYTYPE_HIGH = "MP4";
    /**
     * Both timeouts are compared in ticks, so at the default 1000 ms interval this one becomes 12
     * ticks and ERROR_TIMEOUT_MS becomes 32.
     */
    private static final int SWITCH_TIMEOUT_MS = 12 * 1000;
    private static final int ERROR_TIMEOUT_MS = 32 * 1000;
    /**
     * loadVideo counts back-to-back calls that find neither a source nor a network; once the count
     * passes this limit it shows a dialog instead of skipping to the next item.
     */
    protected static final int MAX_NETWORK_RETRIES = 5;
    private PlayerHost host;
    private RelativeLayout videoContainer;
    private Uri videoUri = null;
    public String qualityType = null;
    CountdownTimer ticker = new CountdownTimer(this);
    /**
     * Position to restore after a reload; surfaceCreated seeks to it when it is non-zero, and stop
     * or playNext clear it.
     */
    int savedPosition = 0;
    int duration = 0;
    /**
     * Last position read from a playing player by reportProgress; it also decides between the
     * BUFFERING and PREPAREING tips.
     */
    int playPosition = 0;
    boolean needsReset = false;
    /**
     * Value -1 means no wait is being timed, 0 and up counts ticks since a load started, and -2 is
     * set once the player reaches state 4; onTimer only counts while it is 0 or more.
     */
    int waitTicks = -1;
    int tickIntervalMs = 1000;
    private boolean playing = false;
    private CacheSurfaceView surfaceView = null;
    SurfaceCallback surfaceCallback = null;
    /**
     * Created on demand by getPlayer; resetPlayback and onFragmentPause set it to null so that the
     * next getPlayer builds a fresh one.
     */
    MediaPlayerWrapper mediaPlayer;
    private boolean pendingRestart = false;
    private boolean destroyed = false;
    private PlayerUi playerView = null;
    /**
     * Starts true, so the first onFragmentResume only restarts the ticker and does not reload.
     */
    private boolean skipNextResume = true;
    private boolean viewCreated;
    /**
     * Set when loadVideo runs before the view exists; onCreateView then runs the deferred load.
     */
    private boolean pendingLoad;
    private boolean detached;
    private int networkRetries = 0;
    private int bufferPercent;
    /**
     * True when the URI points at a local file or the proxy reports the URL as cached, in which
     * case getBufferPercent returns 100.
     */
    private boolean fullyCached;
    private int videoWidth;
    private int videoHeight;
    private boolean wasPlaying = true;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer arg0) {
            playerView.onSeekComplete();
        }
    };
    /**
     * One listener shared by every player that getPlayer creates, so its callbacks act on this
     * fragment's fields whichever wrapper raised them.
     */
    private PlayerBase.PlayerListener playerListener = new PlayerBase.PlayerListener() {
        @Override
        public void onVideoSizeChanged(PlayerBase player, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            updateVideoLayout(false);
        }

        @Override
        public void onStateChanged(PlayerBase player) {
            if (destroyed) {
                Logger.debug(Tag, "onStateChanged, mvFrag 已经退出，不在处理消息通知");
                return;
            }
            reportProgress();
            PlayerBase mp = getPlayer();
            if (mp.getState() == 4) {
                playing = true;
                waitTicks = -2;
                stallCount = 0;
                playerView.setState(TipId.PLAYING);
            } else if (mp.getState() == 1) {
                if (playPosition > 0) {
                    playerView.setState(TipId.BUFFERING);
                } else {
                    playerView.setState(TipId.PREPAREING);
                }
            }

            if (mp.isCompleted()) {
                Logger.info(Tag, "mv complete");
                playerView.setState(TipId.COMPLETED);
                playing = false;
            }
        }

        @Override
        public void onCompletion(PlayerBase p) {
        }

        @Override
        public void onPrepared(PlayerBase player) {
            Logger.debug(Tag, "onPrepared");
            MediaPlayerWrapper mp = getPlayer();
            if (mp.getTargetState() == 4) {
                startPlayback(mp);
            }

            duration = mp.getDuration();
            needsReset = false;
        }

        @Override
        public boolean onError(PlayerBase player, int what, int extra) {
            if (destroyed) {
                Logger.debug(Tag, "onError, " + what + "--->" + extra);
                Logger.debug(Tag, "onError, mvFrag 已经退出，不在处理错误");
                return false;
            }
            Logger.debug(Tag, "onError, " + what + "--->" + extra);
            updateStallCount();
            if (stallCount > 3) {
                playerView.onError(what, extra);
                return true;
            }
            if (playPosition > 0) {
                playerView.setState(TipId.BUFFERING);
            } else {
                playerView.setState(TipId.PREPAREING);
            }

            // IO errors keep the position and are reported to the UI; others reload the video
            if ((what == 1
                    || what == 260
                    || what == 261) && extra == -1004) {
                // Keeping the position here lets the next surfaceCreated seek back to where
                // playback stood.
                savedPosition = playPosition;
                Logger.debug(Tag, "onError  position:" + savedPosition + "--->");
                // forceReload and the UI error report are set in a task posted to MainHandler
                // instead of inside this callback.
                MainHandler.getInstance().post(new MainHandler.Task() {
                    @Override
                    public void execute() {
                        forceReload = true;
                        playerView.onError(what, extra);
                    }
                });
                Logger.debug("MVCache", "" + savedPosition
                        + "###2###--------------OnErrorListener----" + what
                        + "-" + extra + "-----######" + player.getState());
            } else {
                // Errors outside that set restart the whole load of the current item, beginning at
                // loadVideo.
                loadVideo();
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(PlayerBase player, int percent) {
        }

        @Override
        public void onInfo(PlayerBase player, int what, int extra) {
        }
    };
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int appliedWidth = 0;
    private int appliedHeight = 0;
    private int marginLeft = 0;
    private int marginTop = 0;
    private boolean timedOut = false;
    private long lastCheckedTime = 0;
    boolean seekPending = false;
    boolean resetPending = false;
    boolean ready = false;
    boolean forceReload = false;
    protected boolean released = false;
    protected long lastMvId = 0;
    protected int stallCount = 0;
    protected boolean autoAdvance = false;
    protected boolean advanceUsed = false;

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Releases the player and clears the field so that the getPlayer call from surfaceCreated
     * builds a new one, then resolves the URL and builds a new surface for it.
     */
    private void resetPlayback() {
        qualityType = QUALITYTYPE_HIGH;
        needsReset = true;
        resetPending = false;
        getPlayer().release();

        mediaPlayer = null;
        requestVideoUrl();
    }

    /**
     * Gives seekTo the buffered share: 100 for a cached file, otherwise the last proxy percentage
     * when it is above 0, otherwise the player's own figure. For example, a proxy report of 40
     * gives 40 even if the player reports 10.
     */
    private int getBufferPercent() {
        if (fullyCached)
            return 100;
        if (bufferPercent > 0)
            return bufferPercent;
        MediaPlayerWrapper mp = getPlayer();
        return mp != null ? mp.getBufferPercentage() : 0;
    }

    @SuppressWarnings("deprecation")
    private void readScreenSize() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Returns without building a surface when there is no current item. Otherwise it picks a
     * source in this order: a "-0.mp4" file in DirManager directory 2, then a file named with the
     * item's quality, then the proxy URL for the remote address.
     */
    private void requestVideoUrl() {
        Mv mv = PlayManager.getInstance().getCurrentMv();
        if (mv == null) {
            return;
        }
        Logger.debug(Tag, "requestMvUrl");
        // Setting 0 starts the onTimer timeout count as soon as a URL is being prepared.
        waitTicks = 0;
        HttpProxyCacheServer proxy = App.getProxy(getActivity());
        // Removes any earlier cache-listener registration of this fragment.
        proxy.unregisterCacheListener(this);
        proxy.a(this, mv.getUrl());
        File f = new File(DirManager.getDir(2) + MvUtils.getFileName(mv)
                + "-0.mp4");
        File f2 = new File(DirManager.getDir(2) + MvUtils.getFileName(mv)
                + "-" + mv.quality
                + ".mp4");
        String proxyUrl;
        if (f.exists()) {
            proxyUrl = f.getPath();
            fullyCached = true;
        } else if (f2.exists()) {
            proxyUrl = f2.getPath();
            fullyCached = true;
        } else {
            proxyUrl = proxy.getProxyUrl(mv.getUrl());
            fullyCached = proxy.isCached(mv.getUrl());
        }
        Logger.info(Tag, "proxyUrl: " + proxyUrl);
        videoUri = Uri.parse(proxyUrl);
        bufferPercent = 0;
        // resetSurfaceCallback must run first, because setupSurfaceView registers the current
        // surfaceCallback on the new holder, and onFragmentPause leaves that field null.
        resetSurfaceCallback();
        setupSurfaceView();
    }

    /**
     * Clears positions, duration and the applied size, so the next video-size callback recomputes
     * the margins.
     */
    private void resetPlaybackState() {
        savedPosition = 0;
        playing = false;
        duration = 0;
        playPosition = 0;
        pendingRestart = false;
        marginLeft = 0;
        marginTop = 0;
        appliedWidth = 0;
        appliedHeight = 0;
    }

    @SuppressWarnings("deprecation")
    private void setupSurfaceView() {
        clearVideoContainer();
        surfaceView = new CacheSurfaceView(App.getContext());
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.requestFocus();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setBackgroundColor(0);
        addVideoSurface(surfaceView, layoutParams);
        surfaceView.setZOrderMediaOverlay(true);
        playerView.updateLayout();
        showVideoContainer();
        surfaceView.requestLayout();
        surfaceView.invalidate();
        surfaceView.requestFocus();
    }

    @Override
    public void loadVideo() {
        if (!viewCreated) {
            pendingLoad = true;
            return;
        }
        if (detached) {
            return;
        }
        Logger.verbose(Tag, "loadMVUrl in, thread id:"
                + Thread.currentThread().getId());

        pendingRestart = false;
        qualityType = QUALITYTYPE_HIGH;
        ticker.start(tickIntervalMs);
        Queue q = PlayManager.getInstance().getQueue();
        if (q == null) {
            return;
        }
        Mv mv = q.getCurrent();
        if (mv == null || StringUtils.isEmpty(mv.getUrl())) {
            ToastUtil.show("该视频无法播放");
            return;
        }
        Uri localUrl = SourceProvider.local().getUri(mv, qualityType);
        String netUrl = SourceProvider.remote().getUrl(mv, qualityType);
        if (localUrl != null || !TextUtils.isEmpty(netUrl)) {
            networkRetries = 0;
            resetPlayback();
            return;
        }
        if (NetworkStateUtil.isNetworkReady()) {
            networkRetries = 0;
            if (NetworkStateUtil.isMobile()) {
                ToastUtil.show("当前正在使用移动网络，请注意流量");
            }
            resetPlayback();
            return;
        }
        // With no source and no network the item is skipped and the attempt counted. With a limit
        // of 5, the sixth failure in a row opens a dialog, if an activity is attached, whose
        // cancel button leaves playback through releaseSurface.
        networkRetries++;
        if (networkRetries > MAX_NETWORK_RETRIES && getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("当前网络不可用，建议您播放已下载资源。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            releaseSurface();
                        }
                    }).show();
        } else {
            Logger.debug(Tag, "no network, try next one, times:" + networkRetries);
            skipToNext();
        }
    }

    @Override
    public void togglePlay() {
        MediaPlayerWrapper mp = getPlayer();

        if (mp.getState() == 4) {
            mp.pause();
        } else {
            mp.resume();
        }
    }

    @Override
    public void restartPlay() {
        playNext(PlayManager.getInstance().getCurrentMv());
    }

    @Override
    public void retryPlay() {
        Logger.debug(Tag, "retryPlay");
        loadVideo();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    @Override
    public int getOriLeftMargin() {
        return marginLeft;
    }

    @Override
    public int getOriTopMargin() {
        return marginTop;
    }

    @Override
    public int getPlayProgress() {
        return getPlayer().getCurrentPosition();
    }

    @Override
    public View getVideoView() {
        return surfaceView;
    }

    @Override
    public void onTimer() {
        reportProgress();
        if (playerView.isBusy()) {
            return;
        }
        if (getPlayer() != null && getPlayer().isPlaying()) {
            return;
        }
        if (destroyed) {
            Logger.debug(Tag, "onTimer, Frg has destroyed, return");
            ticker.stop();
            return;
        }
        if (waitTicks >= 0) {
            ++waitTicks;
            Mv mv = PlayManager.getInstance().getCurrentMv();
            // At one tick per second, tick 13 finds checkTimeout false for a new rid, so
            // refreshTimeout marks it. Ticks 14 to 32 then fall through both branches, and tick 33
            // sets ERROR, counts a stall and stops counting by setting -1.
            if (waitTicks > (SWITCH_TIMEOUT_MS / tickIntervalMs) && mv != null
                    && !checkTimeout(mv.rid)) {
                refreshTimeout(mv.rid);
            } else if (waitTicks > ERROR_TIMEOUT_MS / tickIntervalMs) {
                waitTicks = -1;
                Logger.info("player_dev", "playNextMv");
                updateStallCount();
                if (playerView != null) {
                    playerView.setState(TipId.ERROR);
                }
                timedOut = false; // clear timeout flag
            }
        }
    }

    /**
     * A current item whose rid differs from lastMvId restarts the count at 0; the same item adds
     * one; no current item changes nothing.
     */
    protected void updateStallCount() {
        Mv mv = PlayManager.getInstance().getCurrentMv();
        if (mv != null) {
            if (lastMvId != mv.rid) {
                lastMvId = mv.rid;
                stallCount = 0;
            } else {
                ++stallCount;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return getPlayer().getState() == 4;
    }

    /**
     * Only makes sure a player exists, through the lazy creation in getPlayer.
     */
    void ensurePlayer() {
        getPlayer();
    }

    public void clearVideoContainer() {
        videoContainer.removeAllViews();
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * Synchronized lazy creation: a new wrapper gets the shared player and seek listeners and is
     * initialized with the current activity.
     */
    synchronized MediaPlayerWrapper getPlayer() {
        if (mediaPlayer == null) {
            Logger.debug(Tag, "create new media player");
            mediaPlayer = MediaPlayerWrapper.create();
            mediaPlayer.setPlayerListener(playerListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.init(getActivity());
        }
        return mediaPlayer;
    }

    void resetSurfaceCallback() {
        surfaceCallback = new SurfaceCallback();
        this.duration = 0;
    }

    public void skipToNext() {
        // Releases the player and clears the view and state before the host moves on.
        stop();
        host.next();
    }

    /**
     * Detaches the surface callback so that later surface events no longer start playback, then
     * asks the host to exit play.
     */
    public void releaseSurface() {
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        host.exitPlay();
    }

    @Override
    public void onAttach(Activity activity) {
        host = (PlayerHost) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(Tag, "onCreateView");
        destroyed = false;

        View rootView = inflater.inflate(
                R.layout.fragment_video_cache_player, container, false);

        videoContainer = (RelativeLayout) rootView
                .findViewById(R.id.mv_video_view);

        playerView = ((PlayerHost) getActivity()).bindController(this, PlayerType.Melnodex);
        readScreenSize();
        applyMvInfo(PlayManager.getInstance().getCurrentMv());
        viewCreated = true;
        if (pendingLoad) {
            pendingLoad = false;
            loadVideo();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Logger.debug(Tag, "onDestroyView");
        if (ticker != null) {
            ticker.stop();
        }
        destroyed = true;
        App.getProxy(getActivity()).unregisterCacheListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        detached = true;
        super.onDetach();
    }

    /**
     * Acts only while the fragment is resumed and the player is playing: it stores the position
     * and posts progress and duration to the UI through MainHandler.
     */
    void reportProgress() {
        if (!isResumed()) {
            return;
        }
        final MediaPlayerWrapper mp = getPlayer();
        if (mp.isPlaying()) {
            playPosition = mp.getCurrentPosition();
            if (playerView != null) {
                MainHandler.getInstance().post(new MainHandler.Task() {
                    @Override
                    public void execute() {
                        playerView.setProgress(playPosition);
                        playerView.setDuration(mp.getDuration());
                    }
                });
            }
        }
    }

    public void showVideoContainer() {
        videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean seekTo(int progress) {
        MediaPlayerWrapper mp = getPlayer();
        if (mp != null) {
            int duration = mp.getDuration();
            int bufPercent = getBufferPercent();
            // With a duration of 0, float division gives infinity for any positive progress, which
            // casts to Integer.MAX_VALUE, so the check below returns false.
            int playPercent = (int) (progress * 1.0f / duration * 100);
            Logger.debug(Tag, "changeProgress, bufPercent:" + bufPercent
                    + ", playPercent:" + playPercent);
            if (playPercent >= 100) {
                return false;
            }
            if (playPercent <= bufPercent) {

                Logger.info("SeekTo", "track seeTo::" + progress);

                if (progress < 0) {
                    progress = 0;
                }

                mp.seekTo(progress);
                mp.start();
            } else {
                playPosition = progress > duration ? duration : progress;
                mp.seekTo(playPosition);
                mp.start();
                Logger.debug("SeekTo", "at buffer outter:" + playPercent + ">"
                        + bufPercent + ",but <" + duration);
                playerView.setState(TipId.BUFFERING);
                return true;
            }
        }

        return false;
    }

    @Override
    public void stop() {
        Logger.debug(Tag, "Stop play mv");
        getPlayer().release();
        clearVideoContainer();
        resetPlaybackState();
    }

    @Override
    public void onFragmentPause() {
        Logger.debug(Tag, "fragment pasue");
        ticker.stop();
        ensurePlayer();
        final MediaPlayerWrapper mp = getPlayer();
        if (mp.getState() != 2) {
            savedPosition = mp.getCurrentPosition();
        }
        wasPlaying = mp.isPlaying();
        // The old instance is released through ThreadPool. Nulling mediaPlayer makes the next
        // getPlayer create a new one.
        ThreadPool.execute(ThreadPool.Priority.IMMEDIATELY,
                new ReleaseTask(mp));
        mediaPlayer = null;
        if (surfaceCallback != null) {
            surfaceCallback = null;
        }
        clearVideoContainer();
        // Zeroing the applied size makes updateVideoLayout recompute margins for the next player's
        // size.
        appliedWidth = 0;
        appliedHeight = 0;
    }

    /**
     * Sets or clears FLAG_FULLSCREEN in the window attributes; the change takes effect only when
     * they are written back with setAttributes.
     */
    private void setFullScreenFlag(boolean enable) {
        final Window window = getActivity().getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(attrs);
    }

    /**
     * Logs the caller's label when the queue has a current item.
     */
    private void logStartPlay(String from) {
        Mv mv = PlayManager.getInstance().getQueue().getCurrent();
        if (mv != null) {
            String param = "&rid=" + mv.rid;
            Logger.info("startPlay", "logStartPlay:" + from);
        }
    }

    @Override
    public void onFragmentResume() {
        Logger.debug(Tag, "fragment resume");
        ticker.start(tickIntervalMs);

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        loadVideo();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        if (Throttle.allow("updateProg", 500L) || percentsAvailable > 85) {
            playerView.setBufferProgress(percentsAvailable);
            Logger.debug(Tag, String.format("onCacheAvailable. percents: %d, file: %s, url: %s",
                    Integer.valueOf(percentsAvailable), cacheFile, url));
        }
        bufferPercent = percentsAvailable;
    }

    public void addVideoSurface(CacheSurfaceView surface, RelativeLayout.LayoutParams lp) {
        // Clipping keeps the surface inside the container's bounds once margins move it.
        videoContainer.setClipChildren(true);
        videoContainer.addView(surface, lp);
    }

    public void applyMvInfo(Mv mv) {
        // Has no effect before playerView is bound or when there is no item.
        if (mv != null && playerView != null) {
            playerView.setTitle(mv.title);
            playerView.setDuration(mv.duration);
        }
    }

    // releases the player given to it, keeping it reachable until the task runs
    private static class ReleaseTask implements Runnable {
        private WeakReference<MediaPlayerWrapper> playerRef;
        private final MediaPlayerWrapper player;

        public ReleaseTask(MediaPlayerWrapper player) {
            this.player = player;
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void run() {
            if (playerRef.get() != null) {
                playerRef.get().release();
            }
        }
    }

    /**
     * The start action is passed to playerView.requestPlay as a callback rather than being run
     * here directly.
     */
    private void startPlayback(final MediaPlayerWrapper mp) {
        playerView.requestPlay(new ResultFunc<Object>() {
            @Override
            public Object invoke(Object p1, Object p2) {
                mp.start();
                return null;
            }
        });
    }

    /**
     * lastCheckedTime holds the rid of the item last checked. checkTimeout clears timedOut when
     * that rid changes, so each item gets at most one switch-timeout mark, and refreshTimeout sets
     * that mark.
     */
    private void refreshTimeout(long rid) {
        if (lastCheckedTime != rid) {
            lastCheckedTime = rid;
        }
        timedOut = true;
    }

    private boolean checkTimeout(long rid) {
        if (lastCheckedTime != rid) {
            lastCheckedTime = rid;
            timedOut = false;
        }
        return timedOut;
    }

    /**
     * Does nothing until a width is known. Margins are computed only for the first size after a
     * reset, or when useOrignalSize is true, and are kept for getOriLeftMargin and
     * getOriTopMargin. The holder's fixed size follows the video size on every call.
     */
    public void updateVideoLayout(boolean useOrignalSize) {
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        ScreenInfo.init(getActivity());
        int fullHeight = ScreenInfo.FULL_HEIGHT;
        int fullWidth = ScreenInfo.FULL_WIDTH;
        if (videoWidth == 0) {
            return;
        }
        // Since && binds tighter than ||, this reads as "both applied sizes are 0, or a recompute
        // is forced".
        if (appliedWidth == 0 && appliedHeight == 0 || useOrignalSize) {
            RelativeLayout.LayoutParams lps =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            if ((double) fullWidth * 1.0 / (double) fullHeight >
                    (double) videoHeight * 1.0 / (double) videoWidth) {
                marginLeft = 0;
                marginTop = (fullWidth - fullHeight * videoHeight
                        / videoWidth) / 2;
                lps.setMargins(0, marginTop, 0, marginTop);
            } else {
                marginTop = 0;
                marginLeft = (fullHeight - fullWidth * videoWidth
                        / videoHeight) / 2;
                lps.setMargins(marginLeft, 0, marginLeft, 0);
            }
            surfaceView.setLayoutParams(lps);
            appliedHeight = videoHeight;
            appliedWidth = videoWidth;

            if (playerView != null && !useOrignalSize) {
                // The UI layout refresh is posted through ThreadPool.post, and it is skipped for a
                // forced recompute.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        playerView.updateLayout();
                    }
                });
            }
        }

        if (surfaceView != null && videoWidth != 0 && videoHeight != 0) {
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    private void playNext(Mv mv) {
        // Shows the item's info and clears positions. On a mobile network it sets autoAdvance, but
        // only the first time, because advanceUsed stays set. It then releases the current player
        // and reloads.
        if (mv == null) {
            return;
        }

        applyMvInfo(mv);
        savedPosition = 0;
        playPosition = 0;

        if (NetworkStateUtil.isMobile() && !advanceUsed) {
            advanceUsed = true;
            autoAdvance = true;
        }

        MediaPlayerWrapper mp = getPlayer();

        mp.release();
        Logger.debug(Tag, "playNext");
        loadVideo();
    }

    /**
     * Surface that reports touch and trackball events as unhandled and measures itself from the
     * player's video size.
     */
    class CacheSurfaceView extends SurfaceView {

        public CacheSurfaceView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTrackballEvent(MotionEvent event) {
            return false;
        }

        public CacheSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CacheSurfaceView(Context context, AttributeSet attrs,
                                int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MediaPlayerWrapper mp = getPlayer();
            if (mp != null) {
                setMeasuredDimension(getDefaultSize(mp.getVideoWidth(), widthMeasureSpec),
                        getDefaultSize(mp.getVideoHeight(), heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * A new instance is made for each load by resetSurfaceCallback.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(Tag, "surfaceCreated");
            final MediaPlayerWrapper mp = getPlayer();
            if (mp != null && videoUri != null) {
                mp.setDisplay(holder);
                mp.setDataSource(videoUri);
                if (savedPosition != 0) {
                    mp.seekTo(savedPosition);
                }
                startPlayback(mp);

                if (playerView != null) {
                    playerView.updateLayout();
                }
                waitTicks = 0;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Logger.debug(Tag, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {

        }
    }

}
