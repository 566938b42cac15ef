/*
 * Turns the service's control broadcasts and storage-removal broadcasts into calls on the owning
 * PlayService and its PlayController. Track-changing commands act only when the shared PlayState
 * chapter list is non-empty. Most of them clear the player's retry state first through resetRetry.
 */
package com.melnodex.child.storyhd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.AppController;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.video.config.AppConstants;

class CommandReceiver extends BroadcastReceiver {
    final private static String TAG = "PlayService";
    final PlayService service;
    CommandReceiver(PlayService service) {
        this.service = service;
    }
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The exit branch has no return, so after stopping the service the action still runs
        // through the checks below; it matches none of them and is only logged.
        if (action.equals("melnodex.child.storyhd.exit")) {
            Logger.d(TAG, "网络播放 收到停止服务");
            service.stopSelf();
            AppController.getInstance(service).setExiting(true);
        }
        Logger.d(TAG, "收到播放服务广播：" + action);
        // Removed or unmounted storage reports an error to the bound listener and clears retries,
        // then returns before the command checks.
        if (action.equals(Intent.ACTION_MEDIA_REMOVED)
                || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            service.notifyListener();
            service.player.resetRetry();
            return;
        }

        if (action.equals("melnodex.child.storyhd.play")) {
            if (PlayState.mChapterList != null&&PlayState.mChapterList.size()!=0) {
                // Audio focus is requested before play, but its result is not checked here, so
                // play runs even when focus is denied.
                service.requestAudioFocus();
                service.player.play();
            }
        } else if (action.equals("melnodex.child.storyhd.prev")) {
            Logger.i("hello", "网络 播放 服务 收到 (上一首)");
            if (PlayState.mChapterList != null&&PlayState.mChapterList.size()!=0) {
                // At the first index there is no previous track, so the user gets a toast and
                // nothing is played.
                if (PlayState.mIndex == 0) {
                    ToastUtil.show(AppConstants.TIP_PLAYING_FIRST);
                    return;
                }
                service.player.resetRetry();
                service.player.playPrevious();
            }
        } else if (action.equals("melnodex.child.storyhd.next")) {
            Logger.i("hello", "网络 播放 服务 收到 (下一首)");
            if (PlayState.mChapterList != null&&PlayState.mChapterList.size()!=0) {
                service.player.resetRetry();
                service.player.playNext();
            }
        } else if (action.equals("melnodex.child.storyhd.forcenext")) {
            Logger.i("hello", "网络 播放 服务 收到 (下一首)");
            if (PlayState.mChapterList != null&&PlayState.mChapterList.size()!=0) {
                // Unlike next, forcenext leaves the retry state untouched and lets the controller
                // choose between advancing and pausing.
                service.player.playNextOrPause();
            }
        } else if (action.equals("melnodex.child.storyhd.pause")) {
            service.player.pause();
        } else if (action.equals("melnodex.child.storyhd.seek")) {
            // A missing pos extra gives -1, and any negative position is ignored.
            int progress = intent.getIntExtra("pos", -1);
            if (progress >= 0) {
                service.player.seekTo(progress);
            }
        } else if (action.equals("melnodex.child.storyhd.stop")) {
            // Stop only clears retries here; this branch does not pause playback.
            service.player.resetRetry();
        }
    }
}
