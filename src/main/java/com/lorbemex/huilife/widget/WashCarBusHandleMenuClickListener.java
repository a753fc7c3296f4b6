/*
 * Click listener shared in kind by both menu entries; each instance holds the menu in outer, and
 * onClick is declared native.
 */
package com.lorbemex.huilife.widget;

import android.view.View;

import com.ali.fixHelper;

class WashCarBusHandleMenuClickListener implements View.OnClickListener {
	WashCarBusHandleMenu outer;

	WashCarBusHandleMenuClickListener(
			WashCarBusHandleMenu washcarbushandlemenu) {
		outer = washcarbushandlemenu;
	}

	static {
		fixHelper.fixfunc(new int[] { 8569, 8570 });
	}

	native public void onClick(View view);

}
