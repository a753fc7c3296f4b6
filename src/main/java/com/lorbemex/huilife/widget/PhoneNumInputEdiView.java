/*
 * Text field for phone numbers. Every constructor attaches a PhoneNumInputTextWatcher that holds
 * this view. Callers can register an OnPhoneNumTypeChange callback, kept in a public field, which
 * receives a string.
 */
package com.lorbemex.huilife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ali.fixHelper;

public class PhoneNumInputEdiView extends EditText {
	private CharSequence temp;
	public OnPhoneNumTypeChange onPhoneNumTypeChange;

	public PhoneNumInputEdiView(Context context) {
		super(context);
		registerListener();
	}

	public PhoneNumInputEdiView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		registerListener();
	}

	public PhoneNumInputEdiView(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
		registerListener();
	}

	/**
	 * Called from all three constructors, so every instance, including ones inflated from layouts,
	 * gets the watcher.
	 */
	private void registerListener() {
		addTextChangedListener(new PhoneNumInputTextWatcher(this));
	}

	public void setOnPhoneNumTypeChange(
			OnPhoneNumTypeChange onPhoneNumTypeChange) {
		this.onPhoneNumTypeChange = onPhoneNumTypeChange;
	}

	static {
		fixHelper.fixfunc(new int[] { 16734, 16735, 16736, 16737, 16738 });
	}

	public interface OnPhoneNumTypeChange {
		void onPhoneNumTypeChange(String s);

	}

}
