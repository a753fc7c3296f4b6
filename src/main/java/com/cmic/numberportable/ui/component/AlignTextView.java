package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 对话框正文：两端对齐的 TextView（API 26 起用系统的 JUSTIFICATION_MODE_INTER_WORD）
 */
public class AlignTextView extends TextView {
	public AlignTextView(Context context) {
		this(context, null);
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
