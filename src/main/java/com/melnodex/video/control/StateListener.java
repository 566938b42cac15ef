/*
 * Callback pair an implementer receives on start and on stop.
 */
package com.melnodex.video.control;

public abstract interface StateListener {
  public abstract void onStart();

  public abstract void onStop();

}
