package com.lorbemex.huilife.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页显示电子券与积分数目的文字.
 */
public class NumberTextView extends TextView {

	public NumberTextView(Context context) {
		super(context);
	}

	public NumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
