/*
 * Runnable that carries the MainAcitivity it was built for in this$0; run itself is declared
 * native.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;

class MainAcitivity$1 implements Runnable {
	MainAcitivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{8275, 8276});
	}

	MainAcitivity$1(MainAcitivity mainAcitivity) {
		this.this$0 = mainAcitivity;
	}

	@Override
	public native void run();
}
