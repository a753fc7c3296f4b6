/*
 * Connects the left and right button callbacks of a CustomBusInfoConfirm dialog to the
 * PhoneChargeFragment given at construction.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class PhoneChargeDialogClickListener implements CustomBusInfoConfirm.DialogClickListener {
	static {
		fixHelper.fixfunc(new int[]{3159, 3160, 3161});
	}

    PhoneChargeFragment fragment;
    PhoneChargeDialogClickListener(PhoneChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onLeftBtnClick();

    /**
     * The right button delivers three strings, ordered code, fund, name.
     */
    @Override
    public native void onRightBtnClick(String code, String fund, String name);
}
