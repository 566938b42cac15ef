/*
 * Callback that starts the captured player whenever a result arrives, ignoring both arguments and
 * returning null.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.common.callback.Callback;
import com.melnodex.video.cache.SystemVideoPlayer;

class DuoMvStartCallback implements Callback<Object>{
    DuoMvStartCallback(DuoMvFrg frag, SystemVideoPlayer player) {
        this.frag = frag;
        this.player = player;
    }

    @Override
    public Object onResult(Object first, Object second) {
        player.start();
        return null;
    }

    final SystemVideoPlayer player;
    final DuoMvFrg frag;
}
