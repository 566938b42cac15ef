/*
 * Reacts to countdown ticks by reading the timer's count: a count of 1 starts the game download on
 * the loading activity, and any count above 10 cancels the timer.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.base.timer.CountdownTimer;

class DownloadStateListener implements CountdownTimer.DownloadListener {
    final CocosLoadingActivity activity;

    DownloadStateListener(CocosLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(CountdownTimer task) {
        int status = task.getCount();
        // For example, count 1 calls downloadGame, counts 2 to 10 do nothing, and count 11 stops
        // further ticks.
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
