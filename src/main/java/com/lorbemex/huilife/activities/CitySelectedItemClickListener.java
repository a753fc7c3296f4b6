/*
 * List-item click listener holding the CitySelectedActivity given at construction; its native
 * onItemClick receives the clicked row's adapter position and row id.
 */
package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class CitySelectedItemClickListener implements AdapterView.OnItemClickListener {

	static {
		fixHelper.fixfunc(new int[]{12888, 12889});
	}

	CitySelectedActivity activity;
	
	CitySelectedItemClickListener(CitySelectedActivity activity){
		this.activity=activity;
	}
	@Override
	public native void onItemClick(AdapterView<?> parent, View view, int position,
			long id);

}
