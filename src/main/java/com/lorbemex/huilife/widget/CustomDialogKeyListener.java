/*
 * Key listener that CustomDialog installs on itself; it holds that dialog in outer, and its onKey
 * is declared native.
 */
package com.lorbemex.huilife.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ali.fixHelper;

class CustomDialogKeyListener implements DialogInterface.OnKeyListener {
	CustomDialog outer;

	CustomDialogKeyListener(CustomDialog customdialog) {
		outer = customdialog;
	}

	static {
		fixHelper.fixfunc(new int[] { 4893, 4894 });
	}

	native public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent);

}
