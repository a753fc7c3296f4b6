/*
 * Click listener made for one row: it captures the adapter, that row's position and its
 * RadioButton at construction, so each onClick acts on the row it was built for.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.ali.fixHelper;

class FamilySelectAdapter$1 implements View.OnClickListener {

	static {
		fixHelper.fixfunc(new int[]{8872, 8873});
	}


	FamilySelectAdapter adapter;
	private int position;
	private RadioButton radio;

	FamilySelectAdapter$1(FamilySelectAdapter adapter, int position, RadioButton radio) {
		this.adapter = adapter;
		this.position = position;
		this.radio = radio;
	}

	@Override
	public native void onClick(View v);

}
