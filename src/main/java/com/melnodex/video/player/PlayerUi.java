package com.melnodex.video.player;

import android.view.View;

import com.melnodex.video.data.VideoSource;

public interface PlayerUi {
  /**
   * Hands back the playlist view for a source. controller is the player the list may query or command.
   */
  PlaylistView registerPlayer(PlayerControls controller, VideoSource source);

  void exitPlayer();

  /**
   * 切换播放项
   */
  void playAt(int position);

  /**
   * 界面更新
   */
  void animateAdToPosition(boolean fullscreen, boolean zooming, float dip, View container);

  void playNext();
  void skipToNext();

  void playPrevious();
  void loadNextPage();
}
