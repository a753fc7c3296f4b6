/*
 * Lets a PhoneChargeFragment receive the confirm callback of CustomBusInfoConfirm; the fragment
 * comes in through the constructor and onConfirm is native.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class PhoneChargeConfirmClickListener implements CustomBusInfoConfirm.ConfirmClickListener {
	static {
		fixHelper.fixfunc(new int[]{14200, 14201});
	}

    PhoneChargeFragment fragment;
	PhoneChargeConfirmClickListener(PhoneChargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public native void onConfirm();
}
