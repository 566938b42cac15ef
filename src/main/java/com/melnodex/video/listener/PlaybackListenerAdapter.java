/*
 * Empty implementations of the three playback callbacks, so a subclass overrides only the changes
 * it handles and every other change is dropped.
 */
package com.melnodex.video.listener;

public class PlaybackListenerAdapter implements PlaybackListener {
  @Override
  public void onPlayChanged(boolean playing) {

  }

  @Override
  public void onPauseChanged(boolean paused) {

  }

  @Override
  public void onSeekChanged(boolean seeking) {

  }
}
