/*
 * Second handler of the same shape, an adapter plus a captured row position, kept apart from the
 * first; its onClick is native.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;

class GoodsBuyAdapter1SecondPositionClickListener implements View.OnClickListener {

	GoodsBuyAdapter1 adapter;
	private int position;

	static {
		fixHelper.fixfunc(new int[]{966, 967});
	}

	GoodsBuyAdapter1SecondPositionClickListener(GoodsBuyAdapter1 adapter, int position) {

	}

	@Override
	public native void onClick(View view);

}
