/*
 * Click listener tied to one GuideActivity, passed in at construction. Its onClick is native and
 * is registered by the static block when the class loads.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class GuideActivity$2 implements View.OnClickListener {
    GuideActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{4756, 4757});
    }

    
	GuideActivity$2(GuideActivity guideActivity) {
		activity = guideActivity;
	}

	@Override
	public native void onClick(View v);
}
