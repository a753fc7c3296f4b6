/*
 * Click listener holding the ExchangeForActivity passed to its constructor; onClick is native, and
 * that Activity also implements View.OnClickListener itself.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class ExchangeForClickListener implements View.OnClickListener{

	static {
		fixHelper.fixfunc(new int[]{4567, 4568});
	}

	ExchangeForActivity exchangeForActivity;
	
	ExchangeForClickListener(ExchangeForActivity exchangeForActivity){
		this.exchangeForActivity=exchangeForActivity;
	}
	@Override
	public native void onClick(View v);

}
