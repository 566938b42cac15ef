/*
 * Dialog click handler that releases the fragment's player on any button, since the which argument
 * is ignored.
 */
package com.melnodex.video.ui.videocache;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final BaseVideoCacheFrg frag;

    DialogClickListener(BaseVideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        frag.releasePlayer();
    }
}
