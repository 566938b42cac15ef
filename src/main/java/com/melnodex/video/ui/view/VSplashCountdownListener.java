/*
 * Lowers the view's countdownSeconds by one on each tick and shows one more than the new value;
 * for example 2 becomes 1 showing "2", then 0 showing "1", then -1, and hideAd runs.
 */
package com.melnodex.video.ui.view;

import com.melnodex.base.log.Logger;
import com.melnodex.base.timer.CountdownTimer;

class VSplashCountdownListener implements CountdownTimer.TickListener {

    final VSplashAdView adView;

    VSplashCountdownListener(VSplashAdView view) {
        adView = view;
    }
    
    @Override
    public void onTimer() {
        adView.countdownSeconds--;
        Logger.info("adlog", "展示广告剩余时间:" + adView.countdownSeconds);
        if (adView.countdownSeconds <= -1) {
            adView.hideAd();
        } else {
            adView.timerView.setText(String.format("%d", (adView.countdownSeconds + 1)));
        }
    }
}
