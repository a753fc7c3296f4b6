/*
 * Click listener that keeps the message box activity given at construction; the onClick body is
 * native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.view.View;

import com.ali.fixHelper;

/**
 * 消息箱点击事件
 */
class BoxClickListener implements View.OnClickListener {
	AOEMessageBoxActivity activity;
	
	static{
		fixHelper.fixfunc(new int[] { 1535, 1536});
	}

	BoxClickListener(AOEMessageBoxActivity cxt) {
		activity = cxt;
	}
	
	@Override
	public native void onClick(View v);
}
