/*
 * Handles a tap on a playlist row: marks the tapped row selected and asks the owner's callbacks to
 * play that position. No play request is made when no callbacks are attached.
 */
package com.melnodex.video.player;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final VideoPluginView owner;

  ItemClickListener(VideoPluginView owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    view.setSelected(true);
    if (owner.callbacks != null)
      owner.callbacks.playAt(position);
  }
}
