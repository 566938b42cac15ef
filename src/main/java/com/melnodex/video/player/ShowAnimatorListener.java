/*
 * When the show animation ends, makes the controls visible and scrolls the playlist to the current
 * index from PlayController. It then sets zoomState to 1, the value PlayCheckListener requires,
 * and starts the auto-hide timer.
 */
package com.melnodex.video.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.melnodex.video.play.PlayController;

class ShowAnimatorListener extends AnimatorListenerAdapter {
  final VideoPluginView owner;

  ShowAnimatorListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    VideoPluginView.setControlsVisibleOf(owner, true);
    owner.playlistView.setSelection(PlayController.getInstance().getCurrentIndex());
    owner.zoomState = 1;
    owner.startHideTimer();
  }
}
