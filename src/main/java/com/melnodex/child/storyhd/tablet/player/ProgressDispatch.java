/*
 * Runnable that PlayerEventRelay.onProgress posts to the UI thread. It fans the captured progress
 * out to the listeners through a ProgressInvoker.
 */
package com.melnodex.child.storyhd.tablet.player;

class ProgressDispatch implements Runnable {
    final PlayerEventRelay owner;
    final boolean prepared;
    final long position;

    ProgressDispatch(PlayerEventRelay owner, boolean prepared, long progress) {
        this.owner = owner;
        this.prepared = prepared;
        this.position = progress;
    }

    @Override
    public void run() {
        owner.controller.forEachListener(new ProgressInvoker(this));
    }
}
