/*
 * A tap opens a confirmation dialog that shows the order's real score and asks whether to cancel.
 * The dialog's buttons are handled by an OrderCancelDialogListener built with this listener and
 * the same OrderItem.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.widget.CustomDialog;

/**
 * 取消订单
 *
 */
class OrderCancelListener implements View.OnClickListener {
	private OrderItem item;
	OrderAdapter outer;

	OrderCancelListener(OrderAdapter outer, OrderItem item) {
		this.item = item;
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		CustomDialog.Builder dlg = new CustomDialog.Builder(v.getContext());
		// Both buttons get null text and are drawn only from their drawables. The right one leads
		// to cancellation through the dialog listener.
		dlg.setTitle("提示")
				.setMessage("本笔订单积分：" + item.getRealScore() + "\n确定要取消此笔订单？")
				.setLeftBtn(null, R.drawable.dialog_button_cancel)
				.setRightBtn(null, R.drawable.dialog_button_yes)
				.setDialogClickListener(new OrderCancelDialogListener(this, item)).show();
	}
}
