/*
 * Dialog button listener tied to one InitActivity and holding no other state. The right and left
 * button callbacks are both native and each receives the clicked Dialog.
 */
package com.lorbemex.huilife.activities;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class InitActivity$10 implements CustomDialog.DialogClickListener {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{6831, 6832, 6833});
    }

    
	InitActivity$10(InitActivity initActivity) {
		activity = initActivity;
	}

	@Override
	public native void onRightBtnClick(Dialog dialog);

	@Override
	public native void onLeftBtnClick(Dialog dialog);
}
