/*
 * Dialog button listener holding only its TraViolationListActivity, with no row index captured;
 * onClick receives the dialog and the button that was pressed.
 */
package com.lorbemex.huilife.activities.life;

import android.content.DialogInterface;

import com.ali.fixHelper;

class TraViolationListActivity$7 implements DialogInterface.OnClickListener {
	TraViolationListActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{3203, 3204});
	}

	TraViolationListActivity$7(TraViolationListActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int button);
}
