package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.numberportable.bean.ThreadMsgBean;

/**
 * 新短信浮窗：显示发件号码与内容，点“关闭”收起
 */
public class SmsDialogView {
	private final WindowManager mWindowManager;
	private final LinearLayout mView;
	private final TextView mAddressView;
	private final TextView mBodyView;
	private boolean isShowing = false;
	public final int id;
	public final int threadId;
	public final ThreadMsgBean tmb;

	public SmsDialogView(Context context, int id, int threadId, String address, String body, ThreadMsgBean tmb) {
		this.id = id;
		this.threadId = threadId;
		this.tmb = tmb;
		Context app = context.getApplicationContext();
		mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		mView = new LinearLayout(app);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setBackgroundColor(Color.rgb(250, 250, 250));
		mView.setPadding(24, 24, 24, 24);
		mAddressView = new TextView(app);
		mAddressView.setTextColor(Color.BLACK);
		mAddressView.setTextSize(16);
		mAddressView.setText(address);
		mBodyView = new TextView(app);
		mBodyView.setTextColor(Color.DKGRAY);
		mBodyView.setText(body);
		Button close = new Button(app);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideWindow();
			}
		});
		mView.addView(mAddressView);
		mView.addView(mBodyView);
		mView.addView(close);
	}

	public String getAddress() {
		return mAddressView.getText().toString();
	}

	public String getBody() {
		return mBodyView.getText().toString();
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
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		mWindowManager.addView(mView, params);
		isShowing = true;
	}

	public void hideWindow() {
		if (isShowing) {
			mWindowManager.removeView(mView);
			isShowing = false;
		}
	}
}
