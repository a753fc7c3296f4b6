/*
 * Click listener holding the FundActivity passed to its constructor; its onClick is native.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class FundClickListener implements View.OnClickListener {

	static {
		fixHelper.fixfunc(new int[]{2556, 2557});
	}

	FundActivity fundActivity;
	
	FundClickListener(FundActivity fundActivity){
		this.fundActivity=fundActivity;
	}
	
	@Override
	public native void onClick(View v);

}
