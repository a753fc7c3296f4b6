/*
 * Click listener tied to one InitActivity plus one link string, both fixed at construction, with a
 * native onClick.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class InitActivity$5 implements View.OnClickListener {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15586, 15587});
    }

    /**
     * Assigned in the constructor, so each listener instance carries its own link.
     */
    private String homeAdUrl_link;
    
	InitActivity$5(InitActivity initActivity, String homeAdUrl_link) {
		activity = initActivity;
    	this.homeAdUrl_link = homeAdUrl_link;
	}

	@Override
    public native void onClick(View view);
}
