/*
 * Seek completion handler that tells the fragment's playback listener buffering has ended once a
 * media player seek finishes.
 */
package com.melnodex.video.ui.videocache;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoCacheFrg frag;

    SeekCompleteListener(VideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        frag.playbackListener.onBufferingEnd();
    }
}
