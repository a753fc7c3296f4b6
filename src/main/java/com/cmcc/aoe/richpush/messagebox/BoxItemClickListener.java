/*
 * List item click listener that holds the message box activity given at construction, so
 * onItemClick can reach it; the handler body is native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

/**
 * 列表项点击事件
 */
class BoxItemClickListener implements AdapterView.OnItemClickListener {
	AOEMessageBoxActivity activity;
	
	static {
		fixHelper.fixfunc(new int[] { 1513, 1514});
	}
	BoxItemClickListener(AOEMessageBoxActivity cxt) {
		activity = cxt;
	}
	

	@Override
	public native void onItemClick(AdapterView parent, View view, int position, long id);
}
