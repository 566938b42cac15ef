package com.melnodex.video.player;

import com.melnodex.base.timer.CountdownTimer;

class CountdownListener implements CountdownTimer.DownloadListener {
  final VideoPluginView owner;

  CountdownListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onTick(CountdownTimer countdownTimer) {
    // At 0 the next item is requested and the timer cancelled. Otherwise each tick decrements
    // first and then shows the count, so 3 displays 2.
    if (owner.countdown <= 0) {
      if (owner.callbacks != null)
        owner.callbacks.onAutoNext();

      countdownTimer.cancel();
      return;
    }

    owner.countdown--;
    owner.nextTips.setText(owner.countdown + "秒后自动播放下一首");
  }
}
