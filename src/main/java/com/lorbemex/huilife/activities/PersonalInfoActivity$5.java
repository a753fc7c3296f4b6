/*
 * A second two-button CustomDialog listener for PersonalInfoActivity, distinct from
 * PersonalInfoActivity$3; PersonalInfoActivity$5$1 keeps a reference to an instance of it in order
 * to reach the activity.
 */
package com.lorbemex.huilife.activities;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class PersonalInfoActivity$5 implements CustomDialog.DialogClickListener {
	PersonalInfoActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{10214, 10215, 10216});
	}

	PersonalInfoActivity$5(PersonalInfoActivity personalInfoActivity) {
		this.this$0 = personalInfoActivity;
	}

	@Override
	public native void onLeftBtnClick(Dialog dialog);

	@Override
	public native void onRightBtnClick(Dialog dialog);
}
