/*
 * Same shape as MainAcitivity$3 but a separate class with its own native onMessage, so two tag
 * requests can be answered by different handlers.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.umeng.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

class MainAcitivity$4 implements TagManager.TCallBack {
	MainAcitivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{8208, 8209});
	}

	MainAcitivity$4(MainAcitivity mainAcitivity) {
		this.this$0 = mainAcitivity;
	}

	@Override
	public native void onMessage(boolean success, ITagManager.Result result);
}
