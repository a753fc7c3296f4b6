/*
 * Click listener that keeps the ExpressDetailActivity given at construction; onClick is native,
 * though that Activity also implements View.OnClickListener itself.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class ExpressDetailClickListener implements View.OnClickListener{

	static {
		fixHelper.fixfunc(new int[]{2364, 2365});
	}

	ExpressDetailActivity expressDetailActivity;
	
	ExpressDetailClickListener(ExpressDetailActivity expressDetailActivity){
		this.expressDetailActivity=expressDetailActivity;
	}
	@Override
	public native void onClick(View v);

}
