/*
 * Click listener that keeps its TraViolationListActivity in this$0 so it can reach the list state;
 * onClick is native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class TraViolationListActivity$5 implements View.OnClickListener {
	TraViolationListActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{4158, 4159});
	}

	TraViolationListActivity$5(TraViolationListActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
