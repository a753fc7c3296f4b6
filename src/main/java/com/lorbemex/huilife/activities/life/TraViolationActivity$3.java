package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener for TraViolationActivity that stores the owning activity once at construction;
 * its onClick body is native, not Java.
 */
class TraViolationActivity$3 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{16186, 16187});
	}

	TraViolationActivity$3(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
