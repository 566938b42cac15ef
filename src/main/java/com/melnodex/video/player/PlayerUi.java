package com.melnodex.video.player;

import android.view.View;

import com.melnodex.video.data.VideoSource;

public interface PlayerUi {
  /**
   * Builds the playlist view for a source. controller is the player the list may query or command.
   */
  PlaylistView createPlaylistView(PlayerControls controller, VideoSource source);

  /**
   * 播放就绪
   */
  void onPrepared();

  /**
   * 切换播放项
   */
  void onItemSelected(int position);

  /**
   * 界面更新
   */
  void notifyFullscreen(boolean fullscreen, boolean zooming, float dip, View container);

  void onStop();
  void onAutoNext();

  /**
   * 播放出错处理事件
   */
  void onPlaybackError();
  void onLoadMore();
}
