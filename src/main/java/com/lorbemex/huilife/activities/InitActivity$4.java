/*
 * Click listener tied to one InitActivity, stored at construction. Its onClick body is native and
 * is registered by the static block when the class loads.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class InitActivity$4 implements View.OnClickListener {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15553, 15554});
    }

    
    InitActivity$4(InitActivity initActivity) { 
    	activity = initActivity;
    }

	@Override
	public native void onClick(View v);
}
