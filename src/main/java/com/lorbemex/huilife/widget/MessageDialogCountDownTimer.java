/*
 * Countdown timer started by MessageDialog for 60 s with 1 s ticks; it holds the dialog in outer,
 * and onTick and onFinish are declared native.
 */
package com.lorbemex.huilife.widget;

import android.os.CountDownTimer;

import com.ali.fixHelper;

class MessageDialogCountDownTimer extends CountDownTimer {
	MessageDialog outer;

	MessageDialogCountDownTimer(MessageDialog messagedialog,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		outer = messagedialog;
	}

	static {
		fixHelper.fixfunc(new int[] { 4211, 4212, 4213 });
	}

	native public void onFinish();

	native public void onTick(long l);

}
