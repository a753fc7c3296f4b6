/*
 * A FrameLayout container for the boot screen that adds no layout of its own. Both overrides are
 * final, so subclasses cannot replace them, and measuring is passed straight to FrameLayout.
 */
package com.zendarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 开机屏
 */
public class MIGUAdBootScreenView extends FrameLayout {

	public MIGUAdBootScreenView(Context context) {
		super(context);
	}

	public MIGUAdBootScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MIGUAdBootScreenView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressLint("NewApi")
	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The version check keeps the isHardwareAccelerated call, which needs API level 11, off
		// older devices. The NewApi lint warning for it is suppressed above.
		if (Build.VERSION.SDK_INT >= 11) {
			this.isHardwareAccelerated();
		} 
	}
	
	
}
