/*
 * Text watcher attached by PhoneNumInputEdiView to itself; it holds the view in outer, so it can
 * reach its onPhoneNumTypeChange field, and all three callbacks are declared native.
 */
package com.lorbemex.huilife.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

class PhoneNumInputTextWatcher implements TextWatcher {
	PhoneNumInputEdiView outer;

	PhoneNumInputTextWatcher(PhoneNumInputEdiView phonenuminputediview) {
		outer = phonenuminputediview;
	}

	static {
		fixHelper.fixfunc(new int[] { 17304, 17305, 17306, 17307 });
	}

	native public void afterTextChanged(Editable editable);

	native public void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k);

	native public void onTextChanged(CharSequence charsequence, int i, int j,
			int k);

}
