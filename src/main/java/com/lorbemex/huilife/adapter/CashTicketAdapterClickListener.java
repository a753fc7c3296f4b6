/*
 * Click handler tied to one CashTicketAdapter and the CashTicketInfo of a single row, both passed
 * to the constructor; its onClick body is native.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.CashTicketInfo;

class CashTicketAdapterClickListener implements View.OnClickListener {

	private CashTicketInfo ticketInfo;
	CashTicketAdapter adapter;

	static {
		fixHelper.fixfunc(new int[]{16116, 16117});
	}

	CashTicketAdapterClickListener(CashTicketAdapter adapter, CashTicketInfo ticketInfo) {

	}

	@Override
	public native void onClick(View view);

}
