/*
 * Click listener that holds the detail activity passed at construction; the onClick body is
 * native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.view.View;

import com.ali.fixHelper;

/**
 * 详情页点击事件
 */
class DetailClickListener implements View.OnClickListener {
	AOEMessagDetailActivity activity;
	
	static{
		fixHelper.fixfunc(new int[] { 1395, 1396});
	}

	DetailClickListener(AOEMessagDetailActivity cxt) {
		activity = cxt;
	}
	
	
	@Override
	public native void onClick(View v);

}
