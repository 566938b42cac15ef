/*
 * Receives the Aliyun player's rendering-start callback and ignores it.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;

class AliRenderingListener implements IPlayer.OnRenderingStartListener {

    final AliVideoCacheFrg owner;

    AliRenderingListener(AliVideoCacheFrg owner) {
        this.owner = owner;
    }
    
    @Override
    public void onRenderingStart() {
    }

}
