/*
 * Key listener that CustomAttention installs on itself; it holds that dialog in outer, and its
 * onKey is declared native.
 */
package com.lorbemex.huilife.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ali.fixHelper;

class CustomAttentionKeyListener implements DialogInterface.OnKeyListener {
	CustomAttention outer;

	CustomAttentionKeyListener(CustomAttention customattention) {
		outer = customattention;
	}

	static {
		fixHelper.fixfunc(new int[] { 8706, 8707 });
	}

	native public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent);

}
