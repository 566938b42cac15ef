package com.melnodex.base.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread every interval until stopped, or until a given number of ticks.
 */
public class CountdownTimer {

    public interface TickListener {
        void onTimer();
    }

    /** A listener that is handed the timer, e.g. to read the tick count or cancel it. */
    public interface DownloadListener {
        void onTick(CountdownTimer timer);
    }

    private final TickListener tickListener;
    private final DownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private int maxCount;
    private int count;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            count++;
            if (maxCount > 0 && count >= maxCount) {
                running = false;
            } else {
                handler.postDelayed(this, interval);
            }
            if (tickListener != null) {
                tickListener.onTimer();
            }
            if (listener != null) {
                listener.onTick(CountdownTimer.this);
            }
        }
    };

    public CountdownTimer(TickListener listener) {
        this.tickListener = listener;
        this.listener = null;
    }

    public CountdownTimer(DownloadListener listener) {
        this.tickListener = null;
        this.listener = listener;
    }

    public void start(long intervalMs) {
        start(intervalMs, 0);
    }

    /** Restarts the count; with maxCount > 0 the timer stops by itself after that many ticks. */
    public void start(long intervalMs, int maxCount) {
        handler.removeCallbacks(tick);
        this.interval = intervalMs;
        this.maxCount = maxCount;
        this.count = 0;
        this.running = true;
        handler.postDelayed(tick, intervalMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        stop();
    }

    public boolean isRunning() {
        return running;
    }

    public int getCount() {
        return count;
    }
}
