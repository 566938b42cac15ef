/*
 * Runnable that reloads the data source of the fragment held by its switch task.
 */
package com.melnodex.video.ui.videocache;

class UiRefreshTask implements Runnable {
    final UrlSwitchTask task;

    UiRefreshTask(UrlSwitchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.frag.setDataSource();
    }
}
