package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.common.util.CountdownTimer;

class DownloadStateListener implements CountdownTimer.DownloadListener {
    final CocosLoadingActivity activity;

    DownloadStateListener(CocosLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(CountdownTimer task) {
        int status = task.getStatus();
        switch (status) {
            case 1:
                activity.downloadGame();
                break;
            default:
                if (status > 10 && task != null) {
                    task.cancel();
                }
                break;
        }
    }
}
