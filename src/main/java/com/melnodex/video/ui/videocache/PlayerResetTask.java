package com.melnodex.video.ui.videocache;

/**
 * Runnable that asks the fragment's playback listener to restore its layout when run.
 */
class PlayerResetTask implements Runnable {
    final BaseVideoCacheFrg frag;

    PlayerResetTask(BaseVideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void run() {
        frag.playbackListener.restoreLayout();
    }
}
