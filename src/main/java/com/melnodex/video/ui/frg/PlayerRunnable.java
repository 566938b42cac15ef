/*
 * Resets the given player when run, used to release it on a pool thread off the caller's thread.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.video.cache.SystemVideoPlayer;

class PlayerRunnable implements Runnable {
    final DuoMvFrg frg;
    final SystemVideoPlayer player;

    PlayerRunnable(DuoMvFrg frg,SystemVideoPlayer player)
    {
        this.frg = frg;
        this.player = player;
    }

    @Override
    public void run() {
        player.reset();

    }
}
