/*
 * Key listener set on the menu's content view; it holds the menu in outer, and its onKey is
 * declared native.
 */
package com.lorbemex.huilife.widget;

import android.view.KeyEvent;
import android.view.View;

import com.ali.fixHelper;

class WashCarBusHandleMenuKeyListener implements View.OnKeyListener {
	WashCarBusHandleMenu outer;

	WashCarBusHandleMenuKeyListener(WashCarBusHandleMenu washcarbushandlemenu) {
		outer = washcarbushandlemenu;
	}

	static {
		fixHelper.fixfunc(new int[] { 8537, 8538 });
	}

	native public boolean onKey(View view, int i, KeyEvent keyevent);

}
