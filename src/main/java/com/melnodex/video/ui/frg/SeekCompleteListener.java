/*
 * Tells the fragment's player controller that buffering ended each time the media player completes
 * a seek.
 */
package com.melnodex.video.ui.frg;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final DuoMvFrg frg;

    SeekCompleteListener(DuoMvFrg frg)
    {
        this.frg = frg;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        frg.playerController.onBufferingEnd();
    }
}
