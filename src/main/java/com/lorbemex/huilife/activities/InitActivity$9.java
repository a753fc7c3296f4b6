/*
 * Dialog button listener with the same fields and constructor shape as InitActivity$8: a file
 * name, an update address and the InitActivity.
 */
package com.lorbemex.huilife.activities;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class InitActivity$9 implements CustomDialog.DialogClickListener {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{16139, 16140, 16141});
    }

    private String fileName;
    private String updateAddress;
    
    
    /**
     * Takes file name, then address, matching updateApk's order. Passing them reversed would
     * silently swap the two fields.
     */
    InitActivity$9(InitActivity initActivity, String fileName, String updateAddress) {
    	activity = initActivity;
    	this.fileName = fileName;
    	this.updateAddress = updateAddress;
    }

    @Override
    public native void onRightBtnClick(Dialog dialog);
    
    @Override
    public native void onLeftBtnClick(Dialog dialog);
}
