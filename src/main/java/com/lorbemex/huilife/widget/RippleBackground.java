package com.lorbemex.huilife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 首页按钮后面的波纹背景.
 */
public class RippleBackground extends RelativeLayout {

	public RippleBackground(Context context) {
		super(context);
	}

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
