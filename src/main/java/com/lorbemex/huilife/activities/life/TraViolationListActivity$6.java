/*
 * Dialog button listener that fixes a row index in val$which when it is built, so each dialog
 * instance acts on its own row; button identifies the pressed dialog button.
 */
package com.lorbemex.huilife.activities.life;

import android.content.DialogInterface;

import com.ali.fixHelper;

class TraViolationListActivity$6 implements DialogInterface.OnClickListener {
	TraViolationListActivity this$0;
	private int val$which;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{4204, 4205});
	}

	TraViolationListActivity$6(TraViolationListActivity activity, int which) {
		this$0 = activity;
		val$which = which;
	}

	@Override
	public native void onClick(DialogInterface dialog, int button);
}
