/*
 * Plays cached video through an AliPlayer inside the BaseVideoCacheFrg lifecycle, overriding the
 * base hooks for surface, data source, seeking and pause and resume. Loading goes through
 * readScreenSize, which sets the URL source, seeks when seekPosition is positive, prepares, and
 * hands the player to playbackListener.showSplashAd with a StartCallback. This class reads
 * playState and bufferPosition without writing them, and writes reportedPosition only in
 * onProgressChanged and requestMvUrl; these fields drive isPlaying, getPosition and the pause and
 * resume choices. skipNextSurface links onHostPause to the next onSurfaceReady, so a surface
 * rebuilt after a pause only rebinds the display.
 */
package com.melnodex.video.ui.videocache;

import android.os.Build;
import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.security.SecurityChecker;
import com.melnodex.video.AppInfo;
import com.melnodex.video.cache.CacheUtils;
import com.melnodex.video.player.PlayerUi;
import com.melnodex.video.storage.StorageManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Cache fragment backed by AliPlayer. The player is created lazily by getOrCreatePlayer and dropped
 * in onDestroyView. State is read from playState and position from reportedPosition.
 */
public class AliVideoCacheFrg extends BaseVideoCacheFrg
{
  private AliPlayer player;
  /**
   * Returned by getBufferPercentage after a cast to int.
   */
  long bufferPosition;
  /**
   * Compared with IPlayer state constants, and with the literal 2 in onHostPause.
   */
  int playState;
  /**
   * Last reported progress; reset to 0 on each URL request and copied into seekPosition on pause.
   */
  long reportedPosition;
  /**
   * Set by onHostPause and consumed by the next onSurfaceReady, which then returns before
   * reloading the source.
   */
  private boolean skipNextSurface = false;

  public static AliVideoCacheFrg newInstance(PlayerUi playerUi)
  {
    AliVideoCacheFrg aliVideoCacheFrg = new AliVideoCacheFrg();
    aliVideoCacheFrg.playerFactory = playerUi;
    return aliVideoCacheFrg;
  }

  final int getPlayState()
  {
    return this.playState;
  }

  @Override
  public void onDestroyView()
  {
    // getOrCreatePlayer creates a player when none exists and an activity is attached.
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 != null) {
      player1.stop();
      player1.release();
      // Clearing the field lets a later getOrCreatePlayer build a fresh player.
      this.player = null;
    }
    super.onDestroyView();
  }

  final AliPlayer getOrCreatePlayer()
  {
    if (this.player != null) {
      return this.player;
    }
    // With no activity attached no player is built; callers in this class check for null before
    // using the result.
    if (getActivity() == null)
      return null;
    this.player = AliPlayerFactory.createAliPlayer(getActivity());
    // Each listener gets this fragment, and all are attached once, when the player is built.
    AliCompletionListener completionListener = new AliCompletionListener(this);
    this.player.setOnCompletionListener(completionListener);
    AliSeekListener aliSeekListener = new AliSeekListener(this);
    this.player.setOnSeekCompleteListener(aliSeekListener);
    AliErrorListener aliErrorListener = new AliErrorListener(this);
    this.player.setOnErrorListener(aliErrorListener);
    AliPreparedListener aliPreparedListener = new AliPreparedListener(this);
    this.player.setOnPreparedListener(aliPreparedListener);
    AliVideoSizeListener aliVideoSizeListener = new AliVideoSizeListener(this);
    this.player.setOnVideoSizeChangedListener(aliVideoSizeListener);
    AliRenderingListener aliRenderingListener = new AliRenderingListener(this);
    this.player.setOnRenderingStartListener(aliRenderingListener);
    StateChangeListener stateChangeListener = new StateChangeListener(this);
    this.player.setOnStateChangedListener(stateChangeListener);
    InfoListener infoListener = new InfoListener(this);
    this.player.setOnInfoListener(infoListener);
    PlayerConfig playerConfig = this.player.getConfig();
    // mMaxDelayTime is changed on the player's own config, which must be written back for it to
    // apply.
    playerConfig.mMaxDelayTime = 5000;
    this.player.setConfig(playerConfig);
    CacheConfig cacheConfig = new CacheConfig();
    cacheConfig.mEnable = true;
    // Both caps are the int maximum, 2147483647, so neither duration nor size limits the cache
    // kept in the storage manager's player directory.
    cacheConfig.mMaxDurationS = 2147483647L;
    cacheConfig.mDir = StorageManager.getOrCreateDir(StorageManager.DIR_ALI_PLAYER);
    cacheConfig.mMaxSizeMB = Integer.MAX_VALUE;
    this.player.setCacheConfig(cacheConfig);
    return this.player;
  }

  @Override
  protected boolean stopMediaPlayer()
  {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 != null) {
      player1.stop();
      return true;
    }
    return false;
  }

  @Override
  public void onHostResume() {
    Logger.debug(Tag, "fragment resume");
    // The timer restarts on every resume, including the first one that is otherwise skipped.
    timer.start(this.timerInterval);
    // The first resume only clears skipFirstResume; later resumes start a player that is paused or
    // prepared.
    if (this.skipFirstResume) {
      this.skipFirstResume = false;
    }
    else if ((this.player != null) && ((getPlayState() == IPlayer.paused) || (getPlayState() == IPlayer.prepared))) {
      this.player.start();
    }
  }

  @Override
  public void onHostPause() {
    super.onHostPause();
    // Marks that the next surface callback comes from resuming rather than from a fresh load.
    this.skipNextSurface = true;
    AliPlayer player1 = getOrCreatePlayer();
    // Unless the state is 2 or SecurityChecker reports blocked, the resume seek point is taken from
    // the last reported progress.
    if ((getPlayState() != 2) && (!SecurityChecker.isBlocked()))
      this.seekPosition = ((int)this.reportedPosition);
    // Only a started or prepared player is paused; other states are left as they are.
    if ((player1 != null) && ((getPlayState() == IPlayer.started) || (getPlayState() == IPlayer.prepared)))
      player1.pause();
  }

  @Override
  protected void requestMvUrl()
  {
    // When space is short, an analytics event with device model, app version, SDK level and
    // minimum size is sent and a toast shown, and no URL is requested.
    if (!CacheUtils.hasEnoughSpace()) {
      HashMap map = new HashMap();
      map.put("mobile", Build.MODEL);
      map.put("vers", AppInfo.VERSION_CODE);
      map.put("androidVers", Build.VERSION.SDK_INT + "");
      map.put("minsize", CacheUtils.MIN_REMAIN_SIZE + "M");
      MobclickAgent.onEvent(App.getContext(), "clear_cache_user", map);
      ToastUtil.show("手机剩余空间不足，无法正常播放，请前往设置清理空间后继续播放");
    } else {
      // Resetting reportedPosition keeps the previous video's progress from becoming the next seek
      // point on pause.
      this.reportedPosition = 0L;
      MobclickAgent.onEvent(App.getContext(), "ali_player_video", "requestMvUrl() 播放");
      super.requestMvUrl();
    }
  }

  private void postProgress(AliPlayer aliPlayer) {
    // The prepared player goes to a StartCallback through the splash ad request; what happens
    // after the ad is up to that callback.
    this.playbackListener.showSplashAd(new StartCallback(this, aliPlayer));
  }

  @Override
  public int getVideoWidth() {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 != null) {
      return player1.getVideoWidth();
    }
    return 0;
  }

  @Override
  public int getVideoHeight()
  {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 != null)
      return player1.getVideoHeight();
    return 0;
  }

  @Override
  protected void onSurfaceSizeChanged()
  {
    // A resize only redraws an existing player and never creates one.
    if (this.player != null)
      this.player.redraw();
  }

  @Override
  protected void onSurfaceReady(Surface surface)
  {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 == null) {
      return;
    }
    // Without a videoUri the surface is ignored, since readScreenSize builds its source from that
    // URI.
    if (this.videoUri != null) {
      player1.setSurface(surface);

      if (this.playbackListener != null) {
        this.playbackListener.restoreLayout();
      }
      // loadTicks restarts from 0 each time a surface is bound.
      loadTicks = 0;

      // 从暂停恢复时只重新绑定画面，不重新加载数据源
      if (this.skipNextSurface) {
        this.skipNextSurface = false;
        return;
      }
      // A fresh surface reloads the source and prepares it from seekPosition.
      readScreenSize();
    }
  }

  @Override
  protected void startPlayback()
  {
    // With no surfaceListener the base startPlayback runs; otherwise the source is loaded here
    // directly.
    if (this.surfaceListener == null)
      super.startPlayback();
    else
      readScreenSize();
  }

  @Override
  protected void setDataSource()
  {
    readScreenSize();
  }

  /**
   * Requires a non-null videoUri, since toString is called on it. The seek is issued before
   * prepare only when seekPosition is positive, so 0 starts at the beginning without a seek.
   */
  private void readScreenSize() {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 == null) {
      return;
    }
    UrlSource urlSource = new UrlSource();
    urlSource.setUri(this.videoUri.toString());
    player1.setDataSource(urlSource);
    if (this.seekPosition > 0)
      player1.seekTo(this.seekPosition);
    player1.prepare();
    postProgress(player1);
  }

  @Override
  protected void onSurfaceDestroyed() {
    // Only the display is detached; the player keeps its source and state.
    if (this.player != null)
      this.player.setDisplay(null);
  }

  @Override
  protected int getBufferPercentage() {
    if (getOrCreatePlayer() != null) {
      // The player is only checked for existence; the value comes from bufferPosition, truncated
      // to int.
      return (int)this.bufferPosition;
    }
    return 0;
  }

  @Override
  public boolean isPlaying() {
    return (getOrCreatePlayer() != null) && (getPlayState() == IPlayer.started);
  }

  @Override
  public void play() {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 == null) return;
    // Toggles playback: a started player is paused, and any other state calls start.
    if (getPlayState() == IPlayer.started)
      player1.pause();
    else
      player1.start();
  }

  @Override
  public int getDuration()
  {
    if (getOrCreatePlayer() != null) {
      // The player's long duration is truncated to int.
      return (int)getOrCreatePlayer().getDuration();
    }
    return 0;
  }

  /**
   * Once prepared, the view is laid out for the video's size.
   */
  void onPlayerPrepared() {
    setControlsVisible(true);
  }

  @Override
  protected void onProgressChanged(int progress) {
    this.reportedPosition = progress;
  }

  @Override
  protected void seekPlayer(int position) {
    AliPlayer player1 = getOrCreatePlayer();
    if (player1 != null) {
      // Seeking always resumes playback, even when the player was paused.
      player1.seekTo(position);
      player1.start();
    }
  }

  @Override
  public int getPosition()
  {
    // Position comes from the last reported progress rather than from the player.
    return (int)this.reportedPosition;
  }

  @Override
  protected boolean isPlayerNull()
  {
    // The check builds a player when an activity is attached, so this returns true only when none
    // can be built.
    return getOrCreatePlayer() == null;
  }

  @Override
  protected String getPlayerType() {
    return "2";
  }

  @Override
  protected boolean shouldClearViewOnStop() {
    return false;
  }
}
