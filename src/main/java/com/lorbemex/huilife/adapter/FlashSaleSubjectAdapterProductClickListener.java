/*
 * Click handler built with a FlashSaleSubjectAdapter and one Product, so each instance stands for
 * a single row's product; its onClick is native.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Product;

class FlashSaleSubjectAdapterProductClickListener implements View.OnClickListener {

	FlashSaleSubjectAdapter adapter;
	private Product product;

	static {
		fixHelper.fixfunc(new int[]{651, 652});
	}

	FlashSaleSubjectAdapterProductClickListener(FlashSaleSubjectAdapter adapter, Product product) {

	}

	@Override
	public native void onClick(View view);

}
