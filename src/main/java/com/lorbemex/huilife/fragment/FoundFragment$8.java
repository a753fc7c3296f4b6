/*
 * Click listener bound to a single product id and its FoundFragment; onClick is declared native,
 * and the fragment's access$4 takes an id like this one.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;

class FoundFragment$8 implements android.view.View.OnClickListener {

	FoundFragment foundFragment;
	private String productId;

	static {
		fixHelper.fixfunc(new int[]{10464, 10465});
	}

	FoundFragment$8(FoundFragment fragment, String productId) {
		this.foundFragment = fragment;
		this.productId = productId;
	}

	@Override
	public native void onClick(View v);
}
