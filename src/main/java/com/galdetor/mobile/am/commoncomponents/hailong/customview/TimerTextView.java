/*
 * Counts a duration down on screen once per second, using a Handler bound to the looper of the
 * thread that creates the view. setTimes turns the four-part duration into seconds and shows it.
 * beginRun restarts from that total and schedules the tick. Each tick decrements the count,
 * redraws, and reschedules itself until zero, then calls the finish callback. stopRun removes any
 * pending tick.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文字：setTimes 给出 {天, 时, 分, 秒}，beginRun 后每秒减一并显示剩余时间，到 0 时停下并回调 Finish.onFinish()。
 */
public class TimerTextView extends TextView {

	public interface Finish {
		void onFinish();
	}

	private static final long TICK_MILLIS = 1000;

	private final Handler mHandler = new Handler();
	private long mTotalSeconds;
	private long mLeftSeconds;
	private Finish mFinish;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// The guard keeps the count at zero or above; with a zero total, the first tick shows
			// zero and fires onFinish.
			if (mLeftSeconds > 0) mLeftSeconds--;
			showTime();
			if (mLeftSeconds > 0) {
				mHandler.postDelayed(this, TICK_MILLIS);
			} else if (mFinish != null) {
				mFinish.onFinish();
			}
		}
	};

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param times {天, 时, 分, 秒}，各项可超出进位范围（如 60 秒），按总秒数计
	 */
	public void setTimes(long[] times) {
		// Example: {1, 2, 3, 4} gives ((24+2)*60+3)*60+4 = 93784 seconds.
		mTotalSeconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
		mLeftSeconds = mTotalSeconds;
		showTime();
	}

	public void setFinish(Finish finish) {
		mFinish = finish;
	}

	/** 从 setTimes 给的时长重新开始倒计时 */
	public void beginRun() {
		// Removing first stops a repeated beginRun from running two tick chains at once, which
		// would count down twice per second.
		mHandler.removeCallbacks(mTick);
		mLeftSeconds = mTotalSeconds;
		showTime();
		mHandler.postDelayed(mTick, TICK_MILLIS);
	}

	public void stopRun() {
		mHandler.removeCallbacks(mTick);
	}

	private void showTime() {
		long seconds = mLeftSeconds % 60;
		long minutes = mLeftSeconds / 60 % 60;
		long hours = mLeftSeconds / 3600 % 24;
		// Example: 93784 seconds shows as "1天 02:03:04"; below one day the day prefix is dropped.
		long days = mLeftSeconds / 86400;
		String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
		setText(days > 0 ? days + "天 " + time : time);
	}
}
