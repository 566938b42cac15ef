/*
 * Maps player state changes into the fragment's playback states. The new state is stored in
 * playState before the destroyed check, so it is recorded even after the fragment has exited.
 */
package com.melnodex.video.ui.videocache;

import com.aliyun.player.IPlayer;
import com.melnodex.base.log.Logger;
import com.melnodex.video.player.model.PlayState;

class StateChangeListener implements IPlayer.OnStateChangedListener {
    final AliVideoCacheFrg frag;

    StateChangeListener(AliVideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onStateChanged(int newState) {
        frag.playState = newState;
        Logger.debug(BaseVideoCacheFrg.Tag, "onStateChanged state: " + newState);
        if(frag.destroyed){
            Logger.info(BaseVideoCacheFrg.Tag,"onStateChanged, mvFrag 已经退出，不在处理消息通知");
        } else {
            frag.checkPlayerState();
            // Started resets loadTicks to -2 and errorCount to 0; prepared reports buffering after
            // a positive position and preparing at position 0.
            switch (newState) {
                case IPlayer.started:
                    frag.loadTicks = -2;
                    frag.errorCount = 0;
                    frag.playbackListener.onPlayStateChanged(PlayState.PLAYING);
                    break;
                case IPlayer.prepared: // 缓冲loading...
                    if (frag.currentPosition > 0) {
                        frag.playbackListener.onPlayStateChanged(PlayState.BUFFERING);
                    } else {
                        frag.playbackListener.onPlayStateChanged(PlayState.PREPAREING);
                    }
                    break;
                default:
                    break;
            }

            // Completion is handled outside the switch, where it falls to the default branch.
            if(newState == IPlayer.completion) {
                Logger.debug(BaseVideoCacheFrg.Tag, "mv complete");
                frag.playbackListener.onPlayStateChanged(PlayState.COMPLETED);
            }
        }
    }
}
