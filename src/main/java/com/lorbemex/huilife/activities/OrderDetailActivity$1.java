/*
 * Click listener tied to one OrderDetailActivity through this$0, separate from the activity's own
 * onClick; its onClick is native.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class OrderDetailActivity$1 implements View.OnClickListener {
	OrderDetailActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{8638, 8639});
	}

	OrderDetailActivity$1(OrderDetailActivity orderDetailActivity) {
		this.this$0 = orderDetailActivity;
	}

	@Override
	public native void onClick(View view);
}
