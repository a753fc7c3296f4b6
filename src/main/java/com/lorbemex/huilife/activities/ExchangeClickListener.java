/*
 * Click listener that stores the ExchangeActivity it is built for; onClick is native, and the
 * stored reference keeps that Activity reachable for as long as the listener lives.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class ExchangeClickListener implements View.OnClickListener{
	static {
		fixHelper.fixfunc(new int[]{9818, 9819});
	}

	ExchangeActivity exchangeActivity;
	ExchangeClickListener(ExchangeActivity exchangeActivity){
		this.exchangeActivity=exchangeActivity;
	}
	@Override
	public native void onClick(View v);

}
