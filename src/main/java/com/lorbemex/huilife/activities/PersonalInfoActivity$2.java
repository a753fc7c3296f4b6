/*
 * Click listener bound to one PersonalInfoActivity through this$0, separate from the activity's
 * own onClick; its native onClick receives the tapped view.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class PersonalInfoActivity$2 implements View.OnClickListener {
	PersonalInfoActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{10181, 10182});
	}

	PersonalInfoActivity$2(PersonalInfoActivity personalInfoActivity) {
		this.this$0 = personalInfoActivity;
	}

	@Override
	public native void onClick(View view);
}
