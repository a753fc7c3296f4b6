package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener created with one TraViolationActivity, stored in this$0; the click handling in
 * onClick is declared native.
 */
class TraViolationActivity$7 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{16314, 16315});
	}

	TraViolationActivity$7(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
