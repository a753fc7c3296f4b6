/*
 * Message handler tied to one BaseActivity, kept in this$0; handleMessage is native and runs on
 * the thread that owns the handler's looper.
 */
package com.lorbemex.huilife.activities.base;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class BaseActivity$1 extends Handler {
	BaseActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{6996, 6997});
	}

	BaseActivity$1(BaseActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void handleMessage(Message msg);
}
