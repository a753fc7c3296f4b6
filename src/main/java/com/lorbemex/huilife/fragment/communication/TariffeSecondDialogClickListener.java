/*
 * A second DialogClickListener bound to a TariffeFragment, alongside TariffeDialogClickListener,
 * with its own native left and right handlers.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class TariffeSecondDialogClickListener implements CustomBusInfoConfirm.DialogClickListener {
	static {
		fixHelper.fixfunc(new int[]{3497, 3498, 3499});
	}

	TariffeFragment fragment;
	TariffeSecondDialogClickListener(TariffeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public native void onLeftBtnClick();

	/**
	 * Its strings are ordered tele, fund, code, putting code last where TariffeDialogClickListener
	 * puts it first.
	 */
	@Override
	public native void onRightBtnClick(String tele,String fund,String code);

}
