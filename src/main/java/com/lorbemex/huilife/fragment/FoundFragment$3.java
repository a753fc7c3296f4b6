/*
 * Click listener holding nothing but the FoundFragment passed to its constructor, with onClick
 * declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;

class FoundFragment$3 implements android.view.View.OnClickListener {

	FoundFragment foundFragment;

	static {
		fixHelper.fixfunc(new int[]{11354, 11355});
	}

	FoundFragment$3(FoundFragment fragment) {
		this.foundFragment = fragment;
	}

	@Override
	public native void onClick(View v);

}
