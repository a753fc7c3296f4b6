/*
 * Click listener tied to one BoundInfo and the FamilyEdiFragment adapter that created it; both are
 * fixed at construction, and onClick is declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BoundInfo;

class FamilyEdiFragment$PayCostBillAdapter$1 implements
		android.view.View.OnClickListener {

	FamilyEdiFragment.PayCostBillAdapter adapter;
	private BoundInfo bInfo;

	static {
		fixHelper.fixfunc(new int[]{16900, 16901});
	}

	/**
	 * Stores both references as passed, with no null checks.
	 */
	FamilyEdiFragment$PayCostBillAdapter$1(FamilyEdiFragment.PayCostBillAdapter adapter, BoundInfo boundInfo) {
		this.adapter = adapter;
		this.bInfo = boundInfo;
	}

	@Override
	public native void onClick(View v);
}
