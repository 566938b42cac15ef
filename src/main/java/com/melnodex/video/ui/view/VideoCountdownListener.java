/*
 * Drives VideoSplashAdView's countdown. Each tick lowers the view's countdown and writes the new
 * value into clockView. When it falls below zero the timer stops, the listener hears onAdFinished
 * and any queued after-ad callback runs.
 */
package com.melnodex.video.ui.view;

import java.util.Locale;

import com.melnodex.base.log.Logger;
import com.melnodex.base.timer.CountdownTimer;

class VideoCountdownListener implements CountdownTimer.TickListener {

    final VideoSplashAdView adView;

    VideoCountdownListener(VideoSplashAdView view) {
        adView = view;
    }


    @Override
    public void onTimer() {
        adView.countdown--;
        Logger.info("adlog", "展示广告剩余时间:" + adView.countdown);
        if (adView.countdown <= -1) {
            // Stopping first keeps later ticks from lowering the count any further.
            adView.countdownTimer.stop();
            if (adView.adViewListener != null) {
                adView.adViewListener.onAdFinished();
            }
            adView.flushAfterAd();
        } else {
            adView.clockView.setText(String.format(Locale.getDefault(), "%d", (adView.countdown)));
        }
    }
}
