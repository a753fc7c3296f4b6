/*
 * Connects the left and right button callbacks of a CustomBusInfoConfirm dialog to the
 * TariffeFragment given at construction.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class TariffeDialogClickListener implements CustomBusInfoConfirm.DialogClickListener {
	static {
		fixHelper.fixfunc(new int[]{3417, 3418, 3419});
	}

    TariffeFragment fragment;
    TariffeDialogClickListener(TariffeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onLeftBtnClick();

    /**
     * Here the three strings are ordered code, ICIntegral, telePram.
     */
    @Override
    public native void onRightBtnClick(String code, String ICIntegral, String telePram);
}
