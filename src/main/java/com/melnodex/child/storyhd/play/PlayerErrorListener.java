/*
 * Decides how the controller reacts to a player error. Storage and network problems end playback
 * at once with a tip, and some codes are consumed with no action. Repeated code-31 errors are
 * replayed within a five-second window. Other errors get a bounded number of replays before the
 * item is marked failed and the next one is requested. Every path returns true, reporting the
 * error as handled.
 */
package com.melnodex.child.storyhd.play;

import com.melnodex.base.log.Logger;
import com.melnodex.base.storage.StorageSpace;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.media.player.AudioPlayerBase;
import com.melnodex.video.config.AppConstants;

class PlayerErrorListener implements AudioPlayerBase.PlayerStateListener {
    final PlayController controller;

    PlayerErrorListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onState(AudioPlayerBase player, int what, int extra) {
        Logger.debug("PlayController", "收到播放器错误消息：what=" + what + ", extra=" + extra);

        // Checked before the error code, so each of these three conditions marks the current
        // resource failed, stops playback and shows a tip whatever what and extra are.
        if (!StorageSpace.isSdCardAvailable()) {
            controller.notifyLoading(false);
            PlayState.mErrorList.add(PlayState.mRid);
            controller.saveLog(" Mediaplayer Error: sdcardNotFount");
            controller.notifyProgress(PlayState.mBookId, 0, 4);
            controller.stopPlayback();
            ToastUtil.show(AppConstants.TIP_NO_SDCARD_PLAY);
            return true;
        } else if (StorageSpace.getAvailableSpace() <= 10) {
            controller.notifyLoading(false);
            PlayState.mErrorList.add(PlayState.mRid);
            controller.saveLog(" Mediaplayer Error: noEnoughSpace");
            controller.notifyProgress(PlayState.mBookId, 0, 4);
            controller.stopPlayback();
            ToastUtil.show(AppConstants.TIP_NO_SPACE);
            return true;
        } else if (!NetworkStateUtil.isNetworkReady()) {
            controller.notifyLoading(false);
            PlayState.mErrorList.add(PlayState.mRid);
            controller.saveLog(" Mediaplayer Error: noNetwork");
            controller.notifyProgress(PlayState.mBookId, 0, 4);
            controller.stopPlayback();
            ToastUtil.show(AppConstants.TIP_CHECK_NETWORK);
            return true;
        } else if (what == -38) {
            return true;
        } else if (what == 100) {
            return true;
        } else if (what == Integer.MIN_VALUE) {
            return true;
        } else if (what == 44) {
            return true;
        } else if (what == -1 && extra == 0) {
            return true;
        }

        controller.lastReported = System.currentTimeMillis();
        // seekCount counts code-31 errors since bufferedTime. Trace: the first error sets
        // bufferedTime and count 1 and replays; errors two to five inside 5000 ms also replay; the
        // sixth makes the count 6 and gives up. An error more than 5000 ms after bufferedTime
        // starts a new window at count 1.
        if (what == 31) {
            Logger.debug("PlayController", "错误 what == 31");

            if (controller.seekCount == 0) {
                controller.bufferedTime = controller.lastReported;
            }

            if (controller.lastReported - controller.bufferedTime > 5000L) {
                controller.seekCount = 1;
                controller.bufferedTime = controller.lastReported;
                controller.play();
                return true;
            }

            controller.seekCount++;
            if (controller.seekCount > 5) {
                controller.saveLog(" Mediaplayer Error: what==31 occur more than 5 times in 5 sec");
                UmengHelper.reportEvent("PlayFail", "PlayingError");
                controller.notifyProgress(PlayState.mBookId, 0, 4);
                // Counters reset so the next item starts a fresh window.
                controller.seekCount = 0;
                controller.bufferedTime = 0;
                controller.stopPlayback();
                controller.sendNextBroadcast();
            } else {
                controller.play();
            }

            return true;
        } else if (what == 1 && extra == 31) {
            controller.play();
            return true;
        } else if (what == 1 && (extra == -1004 || extra == Integer.MIN_VALUE)) {
            controller.play();
            return true;
        }

        // Any other error gets two replays through play(), and the third marks the resource
        // failed and moves on. A real completion resets nextRetry.
        if (controller.nextRetry < 2) {
            controller.play();
            controller.nextRetry++;
        } else {
            PlayState.mErrorList.add(PlayState.mRid);
            controller.saveLog(" Mediaplayer Error: what == " + what + " && extra == " + extra);
            UmengHelper.reportEvent("PlayFail", "PlayingError");
            controller.notifyProgress(PlayState.mBookId, 0, 4);
            controller.stopPlayback();
            controller.sendNextBroadcast();
        }

        return true;
    }
}
