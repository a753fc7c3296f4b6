/*
 * Opens EvaluateGoodActivity with this row's OrderItem when the order status view is tapped.
 * OrderAdapter attaches a new instance on each bind.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.lorbemex.huilife.activities.EvaluateGoodActivity;
import com.lorbemex.huilife.bean.OrderItem;

/**
 * 待确定
 * 
 */
class OrderFourthClickListener implements View.OnClickListener {
	private OrderItem item;
	OrderAdapter outer;

	OrderFourthClickListener(OrderAdapter outer, OrderItem item) {
		this.item = item;
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		GoTo.activity(v.getContext(), EvaluateGoodActivity.class, item,
				false);
	}
}
