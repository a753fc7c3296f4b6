/*
 * Click handler bound at construction to one adapter and one MyCashTicket, so each instance
 * answers for a single row's ticket; its onClick body is native.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.MyCashTicket;

class CardPakegeAdapterClickListener implements View.OnClickListener {

	private MyCashTicket item;
	CardPakegeAdapter adapter;

	static {
		fixHelper.fixfunc(new int[]{1546, 1547});
	}

	CardPakegeAdapterClickListener(CardPakegeAdapter adapter, MyCashTicket item) {

	}

	@Override
	public native void onClick(View view);

}
