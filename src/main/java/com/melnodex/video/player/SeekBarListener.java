/*
 * Couples the seek bar to the owner's seek state. Starting a drag sets userSeeking and stops the
 * hide timer; user progress changes become a pendingOffset in player time. Releasing the bar may
 * refresh the time text and suppressProgress, gated by ClickUtils, and always clears userSeeking.
 */
package com.melnodex.video.player;

import android.widget.SeekBar;

import com.melnodex.video.config.ClickUtils;
import com.melnodex.video.config.TimeUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final VideoPluginView owner;

  SeekBarListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    float duration = owner.getDuration();
    // No offset can be derived from a zero or negative duration, so such changes are ignored.
    if (duration <= 0)
      return;

    // Progress set by code rather than by the user never moves the offset.
    if (!fromUser)
      return;

    // During a drag the offset is in player time: progress 50 of max 100 with duration 200000
    // gives 100000. Outside a drag, an existing positive offset is updated the same way.
    if (owner.userSeeking)
      owner.pendingOffset = (int) (progress * duration / seekBar.getMax());
    else if (owner.pendingOffset > 0)
      owner.pendingOffset = (int) (progress * duration / seekBar.getMax());
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    owner.userSeeking = true;
    owner.stopHideTimer();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // The refresh runs only when isFastClick returns true for this key and a 500 ms window;
    // userSeeking is cleared either way.
    if (ClickUtils.isFastClick("MainPlayUIController-onStopTrackingTouch", 500L)) {
      float duration = owner.getDuration();
      // Maps bar progress to player time: progress 30 of max 100 with duration 60000 gives 18000.
      int progress = (int) (seekBar.getProgress() * duration / seekBar.getMax());
      owner.timeText.setText(String.format("%s/%s", TimeUtils.formatTime(progress),
              TimeUtils.formatTime((int) duration)));

      // suppressProgress takes the controller's isCompleted verdict for the released position and
      // keeps its old value when no controller is set.
      if (owner.controller != null)
        owner.suppressProgress = owner.controller.isCompleted(progress);
    }

    owner.userSeeking = false;
  }
}
