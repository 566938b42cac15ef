/*
 * Feeds every touch event to the owner's gesture detector and, when the gesture ends by lifting or
 * cancellation, calls the owner's seekForward; returning true consumes the whole gesture.
 */
package com.melnodex.video.player;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
  final VideoPluginView owner;

  TouchListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    owner.gestureDetector.onTouchEvent(event);

    // Masking drops the pointer index bits, so the action compares equal to the plain constants.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        owner.seekForward();
        break;
    }

    return true;
  }
}
