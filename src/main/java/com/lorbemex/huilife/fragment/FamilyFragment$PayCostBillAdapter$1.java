/*
 * Click listener for one BoundInfo row of the FamilyFragment bill adapter, holding that adapter
 * and the item from construction; onClick is declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BoundInfo;

/**
 * 点开折叠事件
 */
class FamilyFragment$PayCostBillAdapter$1 implements
		android.view.View.OnClickListener {

	FamilyFragment.PayCostBillAdapter adapter;
	private BoundInfo bInfo;

	static {
		fixHelper.fixfunc(new int[]{15774, 15775});
	}

	/**
	 * Both references are stored as given, with no null checks.
	 */
	FamilyFragment$PayCostBillAdapter$1(FamilyFragment.PayCostBillAdapter adapter, BoundInfo boundInfo) {
		this.adapter = adapter;
		this.bInfo = boundInfo;
	}

	@Override
	public native void onClick(View v);
}
