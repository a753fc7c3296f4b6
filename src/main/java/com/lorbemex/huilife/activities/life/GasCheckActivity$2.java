/*
 * Second click listener bound to GasCheckActivity through this$0; its onClick body is native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class GasCheckActivity$2 implements View.OnClickListener {
	
	GasCheckActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{13189, 13190});
	}

	GasCheckActivity$2(GasCheckActivity gascheckactivity) {
		this$0 = gascheckactivity;
	}

	@Override
	public native void onClick(View view);
}
