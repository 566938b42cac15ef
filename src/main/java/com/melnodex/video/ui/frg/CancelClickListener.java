/*
 * Dialog button listener that closes the video player through the fragment's exitPlayer, whatever
 * button was pressed.
 */
package com.melnodex.video.ui.frg;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DuoMvFrg frg;

    CancelClickListener(DuoMvFrg frg)
    {
        this.frg = frg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        frg.exitPlayer();
    }
}
