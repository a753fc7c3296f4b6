/*
 * Handles the two buttons of the order cancel dialog. The left button only dismisses it; the right
 * one opens the order cancel screen for the held OrderItem through GoTo, using the dialog's
 * context, and then dismisses.
 */
package com.lorbemex.huilife.adapter;

import android.app.Dialog;

import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.widget.CustomDialog;

class OrderCancelDialogListener implements CustomDialog.DialogClickListener {

	private OrderItem item;

	OrderCancelListener outer;

	OrderCancelDialogListener(OrderCancelListener outer, OrderItem item) {
		this.item = item;
		this.outer = outer;
	}

	@Override
	public void onLeftBtnClick(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onRightBtnClick(Dialog dialog) {
		GoTo.OrderCancelActivity(item, dialog.getContext());
		dialog.dismiss();
	}

}
