/*
 * Callback that starts the stored system player whenever it receives a result; both arguments are
 * ignored and it always returns null.
 */
package com.melnodex.video.ui.videocache;

import com.melnodex.common.callback.Callback;
import com.melnodex.video.cache.SystemVideoPlayer;

class StartTask implements Callback<Object> {
    final VideoCacheFrg frag;
    final SystemVideoPlayer player;

    StartTask(VideoCacheFrg frag, SystemVideoPlayer player) {
        this.frag = frag;
        this.player = player;
    }

    @Override
    public Object onResult(Object obj, Object obj2) {
        player.start();
        return null;
    }

}
