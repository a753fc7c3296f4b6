/*
 * Two-button CustomDialog listener tied to one PersonalInfoActivity; the left and right buttons
 * each report the Dialog they belong to, so the handler can act on that dialog.
 */
package com.lorbemex.huilife.activities;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class PersonalInfoActivity$3 implements CustomDialog.DialogClickListener {
	PersonalInfoActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{10058, 10059, 10060});
	}

	PersonalInfoActivity$3(PersonalInfoActivity personalInfoActivity) {
		this.this$0 = personalInfoActivity;
	}

	@Override
	public native void onLeftBtnClick(Dialog dialog);

	@Override
	public native void onRightBtnClick(Dialog dialog);
}
