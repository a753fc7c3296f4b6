package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 来电浮窗：在屏幕上方显示来电号码；showTiming 显示后数秒自动消失
 */
public class CallRingingView {
	private static final long TIMING = 5000;
	private final WindowManager mWindowManager;
	private final TextView mView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean isShowing = false;

	public CallRingingView(Context context, String incomingNumber) {
		mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mView = new TextView(context.getApplicationContext());
		mView.setBackgroundColor(Color.argb(220, 30, 136, 229));
		mView.setTextColor(Color.WHITE);
		mView.setTextSize(18);
		mView.setGravity(Gravity.CENTER);
		mView.setPadding(20, 30, 20, 30);
		mView.setText(incomingNumber);
	}

	public String getText() {
		return mView.getText().toString();
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void show() {
		if (isShowing) {
			return;
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		mWindowManager.addView(mView, params);
		isShowing = true;
	}

	public void showTiming() {
		show();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, TIMING);
	}

	public void dismiss() {
		mHandler.removeCallbacksAndMessages(null);
		if (isShowing) {
			mWindowManager.removeView(mView);
			isShowing = false;
		}
	}
}
