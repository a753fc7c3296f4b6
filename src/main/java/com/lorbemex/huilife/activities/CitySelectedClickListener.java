/*
 * Click listener that keeps the CitySelectedActivity passed to its constructor; its onClick is
 * native.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class CitySelectedClickListener implements View.OnClickListener {

	static {
		fixHelper.fixfunc(new int[]{13010, 13011});
	}

	CitySelectedActivity activity;
	
	CitySelectedClickListener(CitySelectedActivity activity){
		this.activity=activity;
	}
	@Override
	public native void onClick(View v);

}
