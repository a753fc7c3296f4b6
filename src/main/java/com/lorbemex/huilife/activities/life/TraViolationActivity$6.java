package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener that holds its owning TraViolationActivity in this$0 for reaching its widgets;
 * onClick is a native method.
 */
class TraViolationActivity$6 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{15645, 15646});
	}

	TraViolationActivity$6(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
