/*
 * Runnable that asks the fragment's player controller to restore its layout.
 */
package com.melnodex.video.ui.frg;

class DuoMvProgressTask implements Runnable {
    DuoMvProgressTask(DuoMvFrg frag) {
        this.frag = frag;
    }

    @Override
    public void run() {
        frag.playerController.restoreLayout();
    }

    final DuoMvFrg frag;
}
