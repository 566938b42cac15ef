/*
 * Callbacks for play, pause and seek state changes, each reported as a boolean flag, on top of
 * MessageCallback.
 */
package com.melnodex.video.listener;

import com.melnodex.video.message.MessageCallback;

public interface PlaybackListener extends MessageCallback {
  void onPlayChanged(boolean playing);

  void onPauseChanged(boolean paused);

  void onSeekChanged(boolean seeking);
}
