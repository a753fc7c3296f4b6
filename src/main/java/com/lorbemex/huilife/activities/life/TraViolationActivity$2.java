package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding its TraViolationActivity in this$0, which lets it use that activity's
 * static access$N helpers; onClick is native.
 */
class TraViolationActivity$2 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{14426, 14427});
	}

	TraViolationActivity$2(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
