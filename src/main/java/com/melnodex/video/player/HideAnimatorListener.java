/*
 * Resets the owner's zoomState to 0 when the hide animation ends; ShowAnimatorListener sets it
 * back to 1 after the show animation.
 */
package com.melnodex.video.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
  final VideoPluginView owner;

  HideAnimatorListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    owner.zoomState = 0;
  }
}
