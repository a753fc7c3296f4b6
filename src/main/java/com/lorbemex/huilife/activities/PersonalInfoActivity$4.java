/*
 * Runnable that keeps both its PersonalInfoActivity and a Handler given at construction, so its
 * native run has a Handler for reaching the thread that Handler is bound to.
 */
package com.lorbemex.huilife.activities;

import android.os.Handler;

import com.ali.fixHelper;

class PersonalInfoActivity$4 implements Runnable {
	PersonalInfoActivity this$0;
	private Handler val$handler;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{10257, 10258});
	}

	PersonalInfoActivity$4(PersonalInfoActivity personalInfoActivity,
			Handler handler) {
		this.this$0 = personalInfoActivity;
		this.val$handler = handler;
	}

	@Override
	public native void run();
}
