/*
 * Receives player-core callbacks for a DuoMvFrg and turns them into fragment field updates and
 * PlayState notifications on its playerController. The callbacks keep no state of their own; they
 * read and write the fragment's shared fields such as lastPosition, sameBeanCount, waitTicks,
 * playStarted and switchingSource. onStateChanged and onError stop early once the fragment is
 * destroyed. onError either escalates straight to the controller, posts a DuoMvErrorTask retry, or
 * saves the URL and re-runs the fragment's resume path.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.base.log.Logger;
import com.melnodex.video.cache.BaseVideoPlayer;
import com.melnodex.video.cache.SystemVideoPlayer;
import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.play.PlayController;
import com.melnodex.video.player.model.PlayState;

class DuoMvPlayerListener implements BaseVideoPlayer.PlayerCoreListener {
    final DuoMvFrg frag;

    DuoMvPlayerListener(DuoMvFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onPrepared(BaseVideoPlayer player) {
        Logger.debug("DuoMvFrg", "onPrepared");
        SystemVideoPlayer dp = frag.getMediaPlayer();
        // The fragment is asked to post to the player only when the target state is 4; otherwise
        // preparing leaves playback alone.
        if (dp.getTargetState() == 4) {
            frag.postToPlayer(dp);
        }

        frag.startPosition = dp.getDuration();
        // Clearing switchingSource marks that the new source has finished preparing.
        frag.switchingSource = false;
    }

    @Override
    public void onBufferingUpdate(BaseVideoPlayer player, int percent) {
        frag.playerController.setBufferProgress(percent);
    }

    @Override
    public void onSeekComplete(BaseVideoPlayer player) {
    }

    @Override
    public void onInfo(BaseVideoPlayer player, int what, int extra) {
    }

    @Override
    public void onStateChanged(BaseVideoPlayer player) {
        if (frag.destroyed) {
            Logger.debug("DuoMvFrg", "onStateChanged, mvFrag 已经退出，不在处理消息通知");
            return;
        }
        // The position is recorded on every state change while the fragment is alive, before any
        // notification goes out.
        frag.recordPlayPosition();
        SystemVideoPlayer dp = frag.getMediaPlayer();
        // State 4 resets the retry bookkeeping, with waitTicks set to -2 and sameBeanCount to 0,
        // so later errors start counting again from zero.
        if (dp.getCurrentState() == 4) {
            frag.playStarted = true;
            frag.waitTicks = -2;
            frag.sameBeanCount = 0;
            frag.playerController.onPlayStateChanged(PlayState.PLAYING);
        } else if (dp.getCurrentState() == 1) {
            // In state 1, a positive lastPosition means playback had already progressed, so
            // BUFFERING is shown; at 0 PREPAREING is shown instead.
            if (frag.lastPosition > 0)
                frag.playerController.onPlayStateChanged(PlayState.BUFFERING);
            else {
                frag.playerController.onPlayStateChanged(PlayState.PREPAREING);
            }
        }
        // Completion is checked apart from the state branches, so one call can send PLAYING or
        // BUFFERING and then COMPLETED.
        if (dp.isCompleted()) {
            Logger.info("DuoMvFrg", "mv complete");
            frag.playerController.onPlayStateChanged(PlayState.COMPLETED);
            frag.playStarted = false;
        }
    }

    @Override
    public void onVideoSizeChanged(BaseVideoPlayer player, int width,
                  int height) {
        frag.videoWidth = width;
        frag.videoHeight = height;
        // Controls are hidden on every size change, after the new dimensions are stored.
        frag.setControlsVisible(false);
    }

    @Override
    public boolean onError(BaseVideoPlayer player, int what, int extra) {
        if (frag.destroyed) {
            Logger.debug("DuoMvFrg", "onError, " + what + "--->" + extra);
            Logger.debug("DuoMvFrg", "onError, mvFrag 已经退出，不在处理错误");
            return  false;
        }
        Logger.debug("DuoMvFrg", "onError, " + what + "--->" + extra);
        // For what 1 or 260 with extra -1007, the URL for the current bean and quality is saved
        // before anything else.
        if ((((what == 1) || (what == 260))) && (extra == -1007)) {
            ControllerFactory.getDownloader().saveUrl(PlayController.getInstance().getCurrentBean(), frag.quality);
        }
        // loadCurrent runs on every error that gets past the destroyed check, before the count is
        // tested.
        frag.loadCurrent();

        // 错误次数超过3次，直接上报错误
        if (frag.sameBeanCount > 3) {
            // With sameBeanCount at 4 or more the error goes straight to the controller and no
            // retry is scheduled; at 3 it still goes through the retry path below.
            frag.playerController.onError(what, extra);
            return true;
        }

        if (frag.lastPosition > 0) {
            frag.playerController.onPlayStateChanged(PlayState.BUFFERING);
        } else {
            frag.playerController.onPlayStateChanged(PlayState.PREPAREING);
        }

        // 网络错误：记录当前位置后异步重试
        if (((what == 1) || (what == 260) || (what == 261)) && (extra == -1004)) {
            // resumePosition keeps the position at the moment of the error; the posted task itself
            // reads frag.lastPosition when it runs.
            frag.resumePosition = frag.lastPosition;
            Logger.debug("DuoMvFrg", "onError  position:" + frag.resumePosition + "--->");
            TaskManager.getInstance().post(new DuoMvErrorTask(this, what, extra));
            Logger.debug("MVCache", frag.resumePosition + "###2###--------------OnErrorListener----" + what + "-" + extra + "-----######" + player.getCurrentState());
        } else {
            // Every other error code saves the URL and re-enters onHostResume instead of retrying
            // the download.
            ControllerFactory.getDownloader().saveUrl(PlayController.getInstance().getCurrentBean(), frag.quality);
            frag.onHostResume();
        }

        // Every path after the destroyed check returns true; only the destroyed path returns
        // false.
        return true;
    }

}
