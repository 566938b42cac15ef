/*
 * Contract for the playlist and overlay view attached to a player. It receives playlist data,
 * titles, sizes, durations, positions, buffer progress, play-state changes, player errors and host
 * pause and resume, and it reports whether it is locked and whether an ad is showing. release
 * frees the view; restoreLayout refreshes the play screen.
 */
package com.melnodex.video.player;

import android.view.View;

import com.melnodex.common.callback.Callback;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.player.model.PlayState;

public interface PlaylistView {
  View getView();

  /**
   * 选择集更新
   */
  void setPlaylistData(BeanList<CommonBean> beanList);

  void onSizeChanged(int width, int height);

  boolean isLocked();

  /**
   * Takes the player's what and extra error codes and returns a boolean to the caller.
   */
  boolean onError(int what, int extra);

  void setAdCount(int count);

  /**
   * 是否正在加载
   */
  boolean isAdShowing();

  void setDuration(int duration);

  /**
   * 进度
   */
  void onPositionUpdate(int progress);

  void onPlayStateChanged(PlayState state);

  void setBufferProgress(int percent);

  void onBufferingEnd();

  void release();

  /**
   * 播放界面刷新
   */
  void restoreLayout();
  void onPause();
  void onResume();
  void showSplashAd(Callback<Object> callback);

  /**
   * 可见性
   */
  void setVisible(boolean visible);

  /**
   * 连续剧名称集合
   */
  void setTitle(String title);

  /**
   * Attaches the controls the view may query or command, the same PlayerControls type the host
   * passes in.
   */
  void setPresenter(PlayerControls controls);

  void updatePlaylistItem(CommonBean bean, BeanList<CommonBean> bl, int index);

}
