/*
 * Two-button CustomDialog listener created for one row: it holds the row click listener in this$2
 * and the row index in val$position. Through access$0 on that listener it can reach the adapter,
 * even though it stores no adapter itself.
 */
package com.lorbemex.huilife.activities.life;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class TraViolationListActivity$TraViolationAdapter$1$1 implements CustomDialog.DialogClickListener {
	TraViolationListActivity$TraViolationAdapter$1 this$2;
	private int val$position;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{5597, 5598, 5599});
	}

	TraViolationListActivity$TraViolationAdapter$1$1(TraViolationListActivity$TraViolationAdapter$1 listener, int position) {
		this$2 = listener;
		val$position = position;
	}

	@Override
	public native void onLeftBtnClick(Dialog dialog);

	@Override
	public native void onRightBtnClick(Dialog dialog);
}
