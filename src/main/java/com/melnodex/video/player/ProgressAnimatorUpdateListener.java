/*
 * Turns each animated height into a fraction of size and applies it to the owner as a scale,
 * flagging the last step.
 */
package com.melnodex.video.player;

import android.animation.ValueAnimator;

class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final VideoPluginView owner;
  final int size;
  final int target;

  ProgressAnimatorUpdateListener(VideoPluginView owner, int size, int target) {
    this.owner = owner;
    this.size = size;
    this.target = target;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    // The cast needs an int-valued animator; size 400 and an animated value of 100 give a scale of
    // 0.25, and the final flag is true only when the value equals target.
    int heightNow = (Integer) animator.getAnimatedValue();
    // Converting to double first avoids integer division, which would turn every value below size
    // into 0.
    double now = 1.0 * heightNow;
    now /= size;
    VideoPluginView.applyScaleOf(owner, now, heightNow == target);
  }
}
