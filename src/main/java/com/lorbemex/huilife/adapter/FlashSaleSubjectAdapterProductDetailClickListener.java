/*
 * Second click handler over the same pair, a FlashSaleSubjectAdapter and one Product, kept apart
 * from the product click handler; its onClick is native too.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Product;

class FlashSaleSubjectAdapterProductDetailClickListener implements View.OnClickListener {

	FlashSaleSubjectAdapter adapter;
	private Product product;

	static {
		fixHelper.fixfunc(new int[]{1718, 1719});
	}

	FlashSaleSubjectAdapterProductDetailClickListener(FlashSaleSubjectAdapter adapter, Product product) {

	}

	@Override
	public native void onClick(View view);

}
