/*
 * Click listener bound to one TraViolationActivity, kept in this$0; its onClick is declared native
 * and has no Java body here.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class TraViolationActivity$1 implements View.OnClickListener {
	TraViolationActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{14366, 14367});
	}

	TraViolationActivity$1(TraViolationActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
