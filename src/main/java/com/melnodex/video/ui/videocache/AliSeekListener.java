/*
 * Tells the playlist view that buffering has ended each time the Aliyun player finishes a seek.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;

class AliSeekListener implements IPlayer.OnSeekCompleteListener {

    final AliVideoCacheFrg owner;

    AliSeekListener(AliVideoCacheFrg owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSeekComplete() { 
        owner.playbackListener.onBufferingEnd();
    }

}
