/*
 * Opens ExpressDetailActivity with the row's OrderItem when the delivery text is tapped.
 * OrderAdapter attaches a new instance on each bind.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.lorbemex.huilife.activities.ExpressDetailActivity;
import com.lorbemex.huilife.bean.OrderItem;

/**
 * 物流信息
 * 
 */
class OrderThirdClickListener implements View.OnClickListener {
	private OrderItem item;
	OrderAdapter outer;

	OrderThirdClickListener(OrderAdapter outer, OrderItem item) {
		this.item = item;
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		GoTo.activity(v.getContext(), ExpressDetailActivity.class, item,
				false);
	}
}
