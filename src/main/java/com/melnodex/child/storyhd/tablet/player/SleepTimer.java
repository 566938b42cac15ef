/*
 * Two lazily created timers, primary and secondary, each keep a countdown that drops by one on
 * every isExpired or checkExpired call, not on a clock. Separately, scheduleSleep posts a delayed
 * message to a main-looper Handler. When the message arrives, TabletMainActivity.onSleepTimeout is
 * called unless SLEEP_MODE is -1. Start must be called before any check counts down, because an
 * inactive timer never reports expiry.
 */
package com.melnodex.child.storyhd.tablet.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.video.config.AppConstants;

public class SleepTimer {
	/**
	 * Only while active do the checks consume units and the displayed minutes survive.
	 */
	private boolean active = false;
	private int remaining = -1;
	private int displayMinutes = 0;
	private boolean finished = false;

	private static SleepTimer instance = null;
	private static SleepTimer secondaryInstance = null;

	private Handler handler;

	private SleepTimer() {
		handler = new TimerHandler();
	}

	public static SleepTimer getInstance() {
		if (null == instance)
			instance = new SleepTimer();

		return instance;
	}

	public static SleepTimer getSecondaryInstance() {
		if (null == secondaryInstance)
			secondaryInstance = new SleepTimer();

		return secondaryInstance;
	}

	/**
	 * Strict check: it expires when the counter reaches 0. For example, after a count of 3, calls
	 * one and two return false and call three returns true. It has no side effects beyond the
	 * decrement.
	 */
	public boolean isExpired() {
		return decrementAndCheck(true);
	}

	/**
	 * Lenient check with an inverted result: it returns true while still running. It expires only
	 * when the counter drops below 0, one call later than isExpired, and then shows the tip and
	 * cancels.
	 */
	public boolean checkExpired() {
		boolean expired = decrementAndCheck(false);

		if (expired) {
			ToastUtil.showTip("小朋友，倒计时结束了~~");
			cancel();
		}

		return !expired;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Reports 0 once the timer is inactive, even if it started with a count.
	 */
	public int getDisplayMinutes() {
		if (!active) {
			displayMinutes = 0;
		}
		return displayMinutes;
	}

	private boolean decrementAndCheck(boolean strict) {
		if (!active)
			return false;

		--remaining;
		if (remaining < 0 || (strict && remaining <= 0)) {
			return true;
		}
		return false;
	}

	/**
	 * A primary timer started while something plays has one unit taken off at once. For example, 5
	 * becomes 4, while the displayed value stays 5.
	 */
	public void start(boolean secondary, int minutes) {
		finished = true;
		active = true;
		remaining = minutes;
		if (!secondary && PlayState.mPlaying) {
			--remaining;
		}
		displayMinutes = minutes;
	}

	/**
	 * Returns the timer to its inactive state. A remaining value of -1 means nothing is counting.
	 */
	public void cancel() {
		finished = true;
		active = false;
		remaining = -1;
		displayMinutes = 0;
	}

	/**
	 * The delay is converted with long arithmetic: 30 minutes becomes 1800000 ms. An earlier
	 * pending message is not removed, so restartSleep clears it first.
	 */
	public void scheduleSleep(int minutes) {
		ToastUtil.show(AppConstants.TIP_CANCEL_SLEEP_BEFORE +
				minutes + AppConstants.TIP_CANCEL_SLEEP_END);

		// delay is given in minutes
		Message message = handler.obtainMessage(134217881);
		handler.sendMessageDelayed(message, minutes * 1000L * 60L);
	}

	public void cancelScheduled() {
		handler.removeMessages(134217881);
	}

	public void restartSleep(int minutes) {
		handler.removeMessages(134217881);
		scheduleSleep(minutes);
	}

	/**
	 * Bound to the main looper so the timeout callback runs on the UI thread, whichever thread
	 * scheduled it.
	 */
	static class TimerHandler extends Handler {
		public TimerHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 134217881) {
				if (AppConstants.SLEEP_MODE == -1) {
					return;
				}

				TabletMainActivity.onSleepTimeout(true);
			}
		}
	}
}
