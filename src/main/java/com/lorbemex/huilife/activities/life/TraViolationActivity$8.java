package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener keeping a TraViolationActivity in this$0 so it can reach its fields; onClick is
 * native, with no body.
 */
class TraViolationActivity$8 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{16290, 16291});
	}

	TraViolationActivity$8(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
