/*
 * Opens EvaluateGoodActivity with the row's OrderItem when the confirm view is tapped. This is the
 * same screen the status view opens.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.lorbemex.huilife.activities.EvaluateGoodActivity;
import com.lorbemex.huilife.bean.OrderItem;

/**
 * 确认收货
 * 
 */
class OrderSecondClickListener implements View.OnClickListener {
	private OrderItem item;
	OrderAdapter outer;

	OrderSecondClickListener(OrderAdapter outer, OrderItem item) {
		this.item = item;
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		GoTo.activity(v.getContext(), EvaluateGoodActivity.class, item,
				false);
	}
}
