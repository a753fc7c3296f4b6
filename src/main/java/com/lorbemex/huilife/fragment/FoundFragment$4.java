/*
 * List item click listener holding its FoundFragment, whose static access$3 exposes the fragment's
 * ECAdapter to outside classes; onItemClick is declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class FoundFragment$4 implements AdapterView.OnItemClickListener {

	FoundFragment foundFragment;

	static {
		fixHelper.fixfunc(new int[]{10090, 10091});
	}

	FoundFragment$4(FoundFragment fragment) {
		this.foundFragment = fragment;
	}

	@Override
	public native void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

}
