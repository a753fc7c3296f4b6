/*
 * Holds one list row's icon and title views together with its adapter; the package constructor
 * that takes a HolderKey forwards to the private one.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;

class ViewHolder {

	ImageView iconView;
	TextView titleView;
	
	MessageAdapter2 adapter;
	
	static {
		fixHelper.fixfunc(new int[] { 1271, 1272 });
	}

	private ViewHolder(MessageAdapter2 adptr) {
		adapter = adptr;
	}

	/**
	 * key is never read; it only picks this overload.
	 */
	ViewHolder(MessageAdapter2 adptr, HolderKey key) {
		this(adptr);
	}
}
