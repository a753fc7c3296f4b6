/*
 * Lets a TariffeFragment receive the confirm callback of CustomBusInfoConfirm; the fragment comes
 * in through the constructor and onConfirm is native.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class TariffeConfirmClickListener implements CustomBusInfoConfirm.ConfirmClickListener {
	static {
		fixHelper.fixfunc(new int[]{3541, 3542});
	}

    TariffeFragment fragment;
	TariffeConfirmClickListener(TariffeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public native void onConfirm();
}
