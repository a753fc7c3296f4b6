package com.lorbemex.huilife.widget.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 限时抢购的倒计时: 以 时:分:秒 显示剩余时间, 每秒更新, 到时通知监听者.
 */
public class CountdownView extends TextView {

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private OnCountdownEndListener listener;
	private long endAt;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = endAt - SystemClock.elapsedRealtime();
			if (left <= 0) {
				show(0);
				if (listener != null) {
					listener.onEnd(CountdownView.this);
				}
				return;
			}
			show(left);
			postDelayed(this, Math.min(1000, left));
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		this.listener = listener;
	}

	/** 从 millis 毫秒开始倒数. */
	public void start(long millis) {
		removeCallbacks(tick);
		endAt = SystemClock.elapsedRealtime() + millis;
		tick.run();
	}

	public void stop() {
		removeCallbacks(tick);
	}

	private void show(long millis) {
		long s = millis / 1000;
		setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}
}
