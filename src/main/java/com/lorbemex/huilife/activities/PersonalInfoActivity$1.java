/*
 * Handler subclass holding its PersonalInfoActivity in this$0; messages sent to it arrive in the
 * native handleMessage on the looper of the thread that created it.
 */
package com.lorbemex.huilife.activities;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class PersonalInfoActivity$1 extends Handler {
	PersonalInfoActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{10616, 10617});
	}

	PersonalInfoActivity$1(PersonalInfoActivity personalInfoActivity) {
		this.this$0 = personalInfoActivity;
	}

	@Override
	public native void handleMessage(Message msg);
}
