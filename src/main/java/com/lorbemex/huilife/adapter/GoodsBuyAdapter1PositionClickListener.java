/*
 * Click handler fixed to one GoodsBuyAdapter1 and a row position given at construction; its
 * onClick is native.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;

class GoodsBuyAdapter1PositionClickListener implements View.OnClickListener {

	GoodsBuyAdapter1 adapter;
	private int position;

	static {
		fixHelper.fixfunc(new int[]{1034, 1035});
	}

	GoodsBuyAdapter1PositionClickListener(GoodsBuyAdapter1 adapter, int position) {

	}

	@Override
	public native void onClick(View view);

}
