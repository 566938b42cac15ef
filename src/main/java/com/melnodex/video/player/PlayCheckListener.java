/*
 * Timer tick handler that leaves fullscreen after a stretch of playback. A tick cancels the timer
 * unless zoomState is 1, the value ShowAnimatorListener sets, and the state is PLAYING. Once the
 * timer's count reaches 25, the timer stops and the owner exits fullscreen.
 */
package com.melnodex.video.player;

import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.video.player.model.PlayState;

class PlayCheckListener implements CountdownTimer.DownloadListener {
  final VideoPluginView owner;

  PlayCheckListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onTick(CountdownTimer countdownTimer) {
    if (owner.zoomState != 1 || owner.playState != PlayState.PLAYING)
      countdownTimer.cancel();

    // This check runs even when the timer was cancelled just above in the same tick.
    if (countdownTimer.getCount() >= 25) {
      countdownTimer.cancel();
      owner.exitFullscreenIfNeeded();
    }
  }
}
