/*
 * UTrack result callback created from a PersonalInfoActivity$5 listener; it holds that listener in
 * this$1, so the activity is reached as this$1.this$0.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.umeng.message.UTrack;

class PersonalInfoActivity$5$1 implements UTrack.ICallBack {
	PersonalInfoActivity$5 this$1;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{5622, 5623});
	}

	PersonalInfoActivity$5$1(PersonalInfoActivity$5 listener) {
		this.this$1 = listener;
	}

	@Override
	public native void onMessage(boolean isSuccess, String message);
}
