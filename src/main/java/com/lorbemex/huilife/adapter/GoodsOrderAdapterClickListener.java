/*
 * Click handler that captures only the adapter, with no row item or position; its onClick is
 * native.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;

class GoodsOrderAdapterClickListener implements View.OnClickListener {

	GoodsOrderAdapter adapter;

	static {
		fixHelper.fixfunc(new int[]{2025, 2026});
	}

	GoodsOrderAdapterClickListener(GoodsOrderAdapter adapter) {

	}

	@Override
	public native void onClick(View view);

}
