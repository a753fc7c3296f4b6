/*
 * Click listener separate from OrderActivity's own onClick, holding its activity in this$0; its
 * onClick is native.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class OrderActivity$1 implements View.OnClickListener {
	OrderActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{16588, 16589});
	}

	OrderActivity$1(OrderActivity orderActivity) {
		this.this$0 = orderActivity;
	}

	@Override
	public native void onClick(View view);
}
