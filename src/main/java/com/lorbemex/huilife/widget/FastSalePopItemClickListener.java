/*
 * Tag click listener for FastSalePop's attribute group; it holds the popup in outer, and
 * onItemClick is declared native.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class FastSalePopItemClickListener implements TagsLayout.onItemClickListener {
	FastSalePop outer;

	FastSalePopItemClickListener(FastSalePop fastsalepop) {
		outer = fastsalepop;
	}

	static {
		fixHelper.fixfunc(new int[] { 11009, 11010 });
	}

	native public void onItemClick(View view, int i);

}
