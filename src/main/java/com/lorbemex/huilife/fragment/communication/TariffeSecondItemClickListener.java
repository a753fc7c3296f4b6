/*
 * A second item-click listener bound to a TariffeFragment, alongside TariffeItemClickListener, so
 * two AdapterViews can be given separate native handlers.
 */
package com.lorbemex.huilife.fragment.communication;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class TariffeSecondItemClickListener implements AdapterView.OnItemClickListener{
	static {
		fixHelper.fixfunc(new int[]{3458, 3459});
	}

	TariffeFragment fragment;
	TariffeSecondItemClickListener(TariffeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public native void onItemClick(AdapterView<?> parent, View view,int position, long id);
}
