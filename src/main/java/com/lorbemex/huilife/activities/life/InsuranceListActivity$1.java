package com.lorbemex.huilife.activities.life;

import android.widget.CompoundButton;

import com.ali.fixHelper;

/**
 * Checked-change listener holding InsuranceListActivity in this$0; that activity exposes btn_sure
 * to package classes through access$2.
 */
class InsuranceListActivity$1 implements CompoundButton.OnCheckedChangeListener {
	
	InsuranceListActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{5722, 5723});
	}

	InsuranceListActivity$1(InsuranceListActivity insurancelistactivity) {
		this$0 = insurancelistactivity;
	}

	@Override
	public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
