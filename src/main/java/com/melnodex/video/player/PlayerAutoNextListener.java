/*
 * Refreshes the owner's play-mode icon each time playback starts; a stop is ignored here, as are
 * pause and seek changes through the empty adapter methods.
 */
package com.melnodex.video.player;

import com.melnodex.video.listener.PlaybackListenerAdapter;

class PlayerAutoNextListener extends PlaybackListenerAdapter {
  final VideoPluginView owner;

  PlayerAutoNextListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onPlayChanged(boolean playing) {
    if (!playing)
      return;

    owner.updatePlayModeIcon();
  }
}
