package com.melnodex.video.ui.videocache;

import com.melnodex.base.log.Logger;
import com.melnodex.video.cache.BaseVideoPlayer;
import com.melnodex.video.cache.SystemVideoPlayer;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.player.model.PlayState;

/**
 * Maps events from the system player to the playback listener; buffering, completion and info
 * callbacks do nothing.
 */
class PlayerEventListener implements BaseVideoPlayer.PlayerCoreListener {

    final VideoCacheFrg frag;

    PlayerEventListener(VideoCacheFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onBufferingUpdate(BaseVideoPlayer player, int percent) {

    }

    @Override
    public void onStateChanged(BaseVideoPlayer player) {
        if(frag.destroyed){
            Logger.info(BaseVideoCacheFrg.Tag,"onStateChanged, mvFrag 已经退出，不在处理消息通知");
        } else {
            frag.checkPlayerState();
            // State comes from the player that stopCacheProxy returns, not from the player
            // argument.
            SystemVideoPlayer vp = frag.stopCacheProxy();
            switch (vp.getCurrentState()) {
                // State 4 counts as playing; it resets loadTicks to -2 and clears the error count.
                case 4:
                    frag.loadTicks = -2;
                    frag.errorCount = 0;
                    frag.playbackListener.onPlayStateChanged(PlayState.PLAYING);
                    break;
                case 1: // 缓冲loading...
                    if (frag.currentPosition > 0) {
                        frag.playbackListener.onPlayStateChanged(PlayState.BUFFERING);
                    } else {
                        frag.playbackListener.onPlayStateChanged(PlayState.PREPAREING);
                    }
                    break;
                default:
                    break;
            }

            // Completion is checked after the switch, so it may follow a PLAYING or BUFFERING
            // report in the same call.
            if(vp.isCompleted()) {
                Logger.debug(BaseVideoCacheFrg.Tag, "mv complete");
                frag.playbackListener.onPlayStateChanged(PlayState.COMPLETED);
            }
        }
    }

    @Override
    public void onCompletion(BaseVideoPlayer player) {

    }

    @Override
    public boolean onError(BaseVideoPlayer player, int what, int extra) {
        // After the fragment is destroyed the error is only logged and false is returned.
        if(frag.destroyed) {
            Logger.info(BaseVideoCacheFrg.Tag, "onError, " + what + "--->" + extra);
            Logger.info(BaseVideoCacheFrg.Tag, "onError, mvFrag 已经退出，不在处理错误");
            return false;
        }
        frag.loadTicks = 0;
        Logger.info(BaseVideoCacheFrg.Tag, "onError, " + what + "--->" + extra);
        Logger.debug("TAG", "播放不了，走了 onError()");
        // The current video URI is deleted before deciding whether to retry or report.
        VideoCacheFileUtil.deleteFile(frag.videoUri);
        frag.updatePlayCount();
        // Once errorCount exceeds 3 the error goes straight to the listener; otherwise it is
        // reported as buffering or preparing.
        if (frag.errorCount > 3) {
            frag.playbackListener.onPlayError(what, extra);
        } else {
            if (frag.currentPosition > 0) {
                frag.playbackListener.onPlayStateChanged(PlayState.BUFFERING);
            } else {
                frag.playbackListener.onPlayStateChanged(PlayState.PREPAREING);
            }

            // Only these what codes combined with extra -1004 save the position and post the error
            // asynchronously.
            if (what == 1 || what == 260 || what == 261) {
                if (extra == -1004) {
                    // The current position is saved in seekPosition before the error is posted.
                    frag.seekPosition = frag.currentPosition;
                    Logger.info(BaseVideoCacheFrg.Tag, "onError  position:" + frag.seekPosition + "--->");
                    TaskManager.getInstance().post(new ErrorRetryTask(this, what, extra));
                    Logger.info("MVCache", frag.seekPosition + "###2###--------------OnErrorListener----" + what + "-" + extra + "-----######" + player.getCurrentState());
                    return true;
                }
            }

        }
        return true;
    }

    @Override
    public void onInfo(BaseVideoPlayer player, int what, int extra) {

    }

    @Override
    public void onPrepared(BaseVideoPlayer player) {
        Logger.info(BaseVideoCacheFrg.Tag, "onPrepared");
        SystemVideoPlayer vp = frag.stopCacheProxy();
        // Playback starts only when the target state is 4; duration is stored either way, after
        // the start.
        if(vp.getTargetState() == 4) {
            frag.startMVPlay(vp);
        }

        frag.duration = vp.getDuration();
    }

    @Override
    public void onVideoSizeChanged(BaseVideoPlayer player, int width, int height) {
        frag.videoWidth = width;
        frag.videoHeight = height;
        // Controls are hidden on every size change.
        frag.setControlsVisible(false);
    }
}
