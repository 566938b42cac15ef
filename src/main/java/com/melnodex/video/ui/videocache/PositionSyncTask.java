/*
 * Async task that pushes the fragment's current position, then its buffer percentage, to the
 * playback listener.
 */
package com.melnodex.video.ui.videocache;

import com.melnodex.video.message.TaskManager;

class PositionSyncTask extends TaskManager.AsyncCallback {
    final BaseVideoCacheFrg frag;

    PositionSyncTask(BaseVideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void call() {
        frag.playbackListener.onPositionUpdate(frag.currentPosition);
        frag.playbackListener.setBufferProgress(frag.getBufferPercent());
    }
}
