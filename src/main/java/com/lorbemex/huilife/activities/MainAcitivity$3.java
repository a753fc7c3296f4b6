/*
 * TagManager callback bound to one MainAcitivity through this$0; onMessage gets whether the tag
 * call succeeded and the ITagManager.Result it produced.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.umeng.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

class MainAcitivity$3 implements TagManager.TCallBack {
	MainAcitivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{8131, 8132});
	}

	MainAcitivity$3(MainAcitivity mainAcitivity) {
		this.this$0 = mainAcitivity;
	}

	@Override
	public native void onMessage(boolean success, ITagManager.Result result);
}
