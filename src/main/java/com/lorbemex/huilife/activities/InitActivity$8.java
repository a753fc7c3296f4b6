/*
 * Dialog button listener that carries a file name, an update address and the InitActivity, so
 * either native button callback can act on them.
 */
package com.lorbemex.huilife.activities;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class InitActivity$8 implements CustomDialog.DialogClickListener {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{16079, 16080, 16081});
    }

    private String fileName;
    private String updateAddress;
    
    
    /**
     * Order is file name, then address, the same as InitActivity.updateApk. Swapping the arguments
     * would store the address as the name.
     */
    InitActivity$8(InitActivity initActivity, String fileName, String updateAddress) {
    	activity = initActivity;
    	this.fileName = fileName;
    	this.updateAddress = updateAddress;
    }

    @Override
    public native void onRightBtnClick(Dialog dialog);
    
    @Override
    public native void onLeftBtnClick(Dialog dialog);
}
