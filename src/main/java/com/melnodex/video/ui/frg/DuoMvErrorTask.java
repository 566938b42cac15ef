/*
 * Asynchronous retry run after a player error: it sets hasLongWait on the fragment, asks the
 * downloader to start the current bean at the fragment's quality and lastPosition, and passes the
 * original what/extra to the player controller only when that start returns false.
 */
package com.melnodex.video.ui.frg;

import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.play.PlayController;

class DuoMvErrorTask extends TaskManager.AsyncCallback {
    DuoMvErrorTask(DuoMvPlayerListener duoMvPlayerListener, int what, int extra) {
        this.listener = duoMvPlayerListener;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void call() {
        listener.frag.hasLongWait = true;
        boolean res = ControllerFactory.getDownloader().startDownload(PlayController.getInstance().getCurrentBean(), listener.frag.quality, listener.frag.lastPosition);
        if (!res) {
            // 重试失败，上报错误
            listener.frag.playerController.onError(what, extra);
        }
    }

    final int extra;
    final DuoMvPlayerListener listener;
    final int what;
}
