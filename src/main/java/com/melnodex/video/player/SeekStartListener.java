/*
 * Marks the owner as user-seeking when a drag starts; nothing here clears the flag, reacts to the
 * release or tracks progress.
 */
package com.melnodex.video.player;

import android.widget.SeekBar;

class SeekStartListener implements SeekBar.OnSeekBarChangeListener {
  final VideoPluginView owner;

  SeekStartListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    owner.userSeeking = true;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }
}
