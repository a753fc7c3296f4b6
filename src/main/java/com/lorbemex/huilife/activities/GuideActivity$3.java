/*
 * Click listener tied to one GuideActivity and one CheckBox, both fixed at construction, with a
 * native onClick.
 */
package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.CheckBox;

import com.ali.fixHelper;

class GuideActivity$3 implements View.OnClickListener {
    GuideActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{4781, 4782});
    }

    /**
     * Captured at construction so onClick can read this box. The constructor does not null-check
     * it.
     */
    private CheckBox cb_agree;
    
	GuideActivity$3(GuideActivity guideActivity, CheckBox cb_agree) {
		activity = guideActivity;
		this.cb_agree = cb_agree;
	}

	@Override
    public native void onClick(View v);
}
