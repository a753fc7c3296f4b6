package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener that keeps a reference to one TraViolationActivity in this$0; the onClick handler
 * itself is declared native.
 */
class TraViolationActivity$4 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{16102, 16103});
	}

	TraViolationActivity$4(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
