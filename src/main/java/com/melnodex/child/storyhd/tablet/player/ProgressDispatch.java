package com.melnodex.child.storyhd.tablet.player;

/**
 * Carries one progress event onto the UI thread and delivers it to every listener there.
 */
class ProgressDispatch implements Runnable {
    final PlayerEventRelay owner;
    final boolean flag;
    final long position;

    ProgressDispatch(PlayerEventRelay owner, boolean prepared, long progress) {
        this.owner = owner;
        this.flag = prepared;
        this.position = progress;
    }

    @Override
    public void run() {
        owner.controller.forEachListener(new ProgressInvoker(this));
    }
}
