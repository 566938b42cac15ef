/*
 * Delivers the unzip result to the loading activity: success marks the game ready and launches it
 * unless an exit is pending, and failure shows a retry dialog for the cached resource.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.base.log.Logger;
import com.melnodex.video.message.TaskManager;

class UnzipResultCallback extends TaskManager.AsyncCallback {
    final CocosLoadingActivity activity;
    final boolean success;

    UnzipResultCallback(CocosLoadingActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void call() {
        if (success) {
            Logger.debug("devuser", "解压成功");
            activity.gameReady = true;
            // While the exit dialog is open the launch waits, and LoadCompleteCallback.onCancel
            // starts it later.
            if (!activity.exitPending) {
                activity.launchGame();
            }
        } else {
            activity.showRetryDialog("游戏资源加载失败", activity.gameBean.cacheKey);
            Logger.debug("devuser", "解压失败");
        }
    }
}
