package com.alnetix.zhaoyang.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: after start(), onTick runs every countDownInterval ms with the
 * time left and the percentage already elapsed, then onFinish once the time is up. cancel() stops
 * it.
 */
public abstract class AdvancedCountdownTimer {

	private final long millisInFuture;
	private final long countDownInterval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long stopTimeInFuture;
	private boolean cancelled;

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	public final synchronized AdvancedCountdownTimer start() {
		cancelled = false;
		handler.removeCallbacks(tick);
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.post(tick);
		return this;
	}

	public final synchronized void cancel() {
		cancelled = true;
		handler.removeCallbacks(tick);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			synchronized (AdvancedCountdownTimer.this) {
				if (cancelled) {
					return;
				}
				long left = stopTimeInFuture - SystemClock.elapsedRealtime();
				if (left <= 0) {
					onFinish();
					return;
				}
				onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
				handler.postDelayed(this, Math.min(left, countDownInterval));
			}
		}
	};
}
