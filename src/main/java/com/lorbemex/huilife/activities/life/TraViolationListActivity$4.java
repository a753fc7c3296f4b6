/*
 * Click listener built with one TraViolationListActivity and stored in this$0; its onClick handler
 * is declared native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class TraViolationListActivity$4 implements View.OnClickListener {
	TraViolationListActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{4298, 4299});
	}

	TraViolationListActivity$4(TraViolationListActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(View view);
}
