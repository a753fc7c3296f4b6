package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener that keeps only the owning fragment.
 */
class FoundFragment$3 implements android.view.View.OnClickListener {

	FoundFragment foundFragment;

	static {
		fixHelper.fixfunc(new int[]{11354, 11355});
	}

	FoundFragment$3(FoundFragment foundFragment1) {
		this.foundFragment = foundFragment1;
	}

	@Override
	public native void onClick(View v);

}
