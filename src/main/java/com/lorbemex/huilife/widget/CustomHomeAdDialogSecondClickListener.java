/*
 * Click listener for the ad dialog's image view; it holds the dialog in outer, and its onClick is
 * declared native.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class CustomHomeAdDialogSecondClickListener implements View.OnClickListener {
	CustomHomeAdDialog outer;

	CustomHomeAdDialogSecondClickListener(CustomHomeAdDialog customhomeaddialog) {
		outer = customhomeaddialog;
	}

	static {
		fixHelper.fixfunc(new int[] { 17775, 17776 });
	}

	native public void onClick(View view);

}
