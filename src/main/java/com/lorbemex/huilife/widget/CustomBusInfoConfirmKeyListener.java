/*
 * Key listener that CustomBusInfoConfirm installs on itself; it holds that dialog in outer, and
 * its onKey is declared native.
 */
package com.lorbemex.huilife.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ali.fixHelper;

class CustomBusInfoConfirmKeyListener implements DialogInterface.OnKeyListener {
	CustomBusInfoConfirm outer;

	CustomBusInfoConfirmKeyListener(CustomBusInfoConfirm custombusinfoconfirm) {
		outer = custombusinfoconfirm;
	}

	static {
		fixHelper.fixfunc(new int[] { 2735, 2736 });
	}

	native public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent);

}
