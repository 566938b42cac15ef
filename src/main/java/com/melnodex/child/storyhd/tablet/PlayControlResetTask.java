/*
 * Posted through TaskManager by TabletPlayController.onBeanPrepare; its call method clears that
 * controller's seek bar and time text.
 */
package com.melnodex.child.storyhd.tablet;

import com.melnodex.video.message.TaskManager;

class PlayControlResetTask extends TaskManager.AsyncCallback {
    final TabletPlayController owner;

    PlayControlResetTask(TabletPlayController controller) {
        owner = controller;
    }

    @Override
    public void call() {
        owner.resetProgress();
    }
}
