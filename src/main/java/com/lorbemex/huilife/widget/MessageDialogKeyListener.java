/*
 * Key listener that MessageDialog installs in onCreate; it holds that dialog in outer, and its
 * onKey is declared native.
 */
package com.lorbemex.huilife.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ali.fixHelper;

class MessageDialogKeyListener implements DialogInterface.OnKeyListener {
	MessageDialog outer;

	MessageDialogKeyListener(MessageDialog messagedialog) {
		outer = messagedialog;
	}

	static {
		fixHelper.fixfunc(new int[] { 4202, 4203 });
	}

	native public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent);

}
