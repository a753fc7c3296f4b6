/*
 * Click listener that keeps the owning GasCheckActivity in this$0; that activity's static access
 * methods expose its private fields and getFreeInfo to package classes.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class GasCheckActivity$1 implements View.OnClickListener {
	
	GasCheckActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{13146, 13147});
	}

	GasCheckActivity$1(GasCheckActivity gascheckactivity) {
		this$0 = gascheckactivity;
	}

	@Override
	public native void onClick(View view);
}
