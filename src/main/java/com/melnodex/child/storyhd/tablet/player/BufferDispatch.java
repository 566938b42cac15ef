/*
 * Runnable that PlayerEventRelay.onBuffer posts to the UI thread. When it runs, it walks the
 * controller's listeners with a BufferInvoker that reads this object's prepared flag and buffered
 * position.
 */
package com.melnodex.child.storyhd.tablet.player;

class BufferDispatch implements Runnable {
    final PlayerEventRelay owner;
    final boolean prepared;
    final long position;

    BufferDispatch(PlayerEventRelay owner, boolean prepared, long secondaryProgress) {
        this.owner = owner;
        this.prepared = prepared;
        this.position = secondaryProgress;
    }

    @Override
    public void run() {
        owner.controller.forEachListener(new BufferInvoker(this));
    }
}
