/*
 * Click listener for the ad dialog's close view; it holds the dialog in outer, and its onClick is
 * declared native.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class CustomHomeAdDialogFirstClickListener implements View.OnClickListener {
	CustomHomeAdDialog outer;

	CustomHomeAdDialogFirstClickListener(CustomHomeAdDialog customhomeaddialog) {
		outer = customhomeaddialog;
	}

	static {
		fixHelper.fixfunc(new int[] { 17870, 17871 });
	}

	native public void onClick(View view);

}
