package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener bound at construction to a TraViolationActivity through this$0; onClick has no
 * Java body and is native.
 */
class TraViolationActivity$5 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{15695, 15696});
	}

	TraViolationActivity$5(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
