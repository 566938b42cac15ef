/*
 * Stores the decoded video size on the fragment and relays it to layout.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;
import com.melnodex.base.log.Logger;

class AliVideoSizeListener implements IPlayer.OnVideoSizeChangedListener {

    final AliVideoCacheFrg owner;

    AliVideoSizeListener(AliVideoCacheFrg owner) {
        this.owner = owner;
    }
    
    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.verbose("DuoMvFrg", "onVideoSizeChanged width: " + width + " height: " + height);
        owner.videoWidth = width;
        owner.videoHeight = height;
        // With fromStart false, a zero screen height cancels the layout pass, and a completed pass
        // also schedules a PlayerResetTask.
        owner.setControlsVisible(false);
    }
    
}
