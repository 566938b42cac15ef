/*
 * Forwards each mode-button click to PlayModePopup.onModeSelected with the clicked view's id.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.view.View;

class PlayModeClickListener implements View.OnClickListener{

    final PlayModePopup owner;

    PlayModeClickListener(PlayModePopup owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onModeSelected(view.getId());
    }
}
