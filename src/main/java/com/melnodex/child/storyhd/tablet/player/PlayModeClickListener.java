/*
 * Forwards every click on a play-mode radio button to the controller's onModeSelected, passing the
 * clicked view's id.
 */
package com.melnodex.child.storyhd.tablet.player;

import android.view.View;

class PlayModeClickListener implements View.OnClickListener {
    final PlayModeController controller;
    PlayModeClickListener(PlayModeController c) {
        controller = c;
    }

    @Override
    public void onClick(View buttonView) {
        controller.onModeSelected(buttonView.getId());
    }
}
