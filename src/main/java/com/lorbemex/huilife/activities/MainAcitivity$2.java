/*
 * Callback for the push library's UTrack results, tied to one MainAcitivity through this$0;
 * onMessage receives a success flag and a message string.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.umeng.message.UTrack;

class MainAcitivity$2 implements UTrack.ICallBack {
	MainAcitivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{8357, 8358});
	}

	MainAcitivity$2(MainAcitivity mainAcitivity) {
		this.this$0 = mainAcitivity;
	}

	@Override
	public native void onMessage(boolean isSuccess, String message);
}
