/*
 * Controller contract that player views query and command: completion at a position, play state,
 * play, pause and seek, duration, position, the video view, fullscreen state and size.
 */
package com.melnodex.video.player;

import android.view.View;

public interface PlayerControls {
  boolean isCompleted(int position);
  boolean isPlaying();

  void play();
  void pause();
  void seekTo();

  int getDuration();
  int getPosition();

  View getVideoView();

  boolean isFullscreen();

  int getWidth();
  int getHeight();
}
