package com.lorbemex.huilife.activities.life;

import android.widget.CompoundButton;

import com.ali.fixHelper;

/**
 * Checked-change listener tied to GasCheckNextActivity through this$0; that activity exposes
 * btn_pay and its FreeInfo to package classes through access methods.
 */
class GasCheckNextActivity$1 implements CompoundButton.OnCheckedChangeListener {
	
	GasCheckNextActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{17737, 17738});
	}

	GasCheckNextActivity$1(GasCheckNextActivity gaschecknextactivity) {
		this$0 = gaschecknextactivity;
	}

	@Override
	public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
