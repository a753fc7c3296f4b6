/*
 * Second click listener class of the FamilyFragment bill adapter, carrying that adapter and one
 * BoundInfo fixed at construction; its onClick is declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BoundInfo;

/**
 * 缴费点击事件
 */
class FamilyFragment$PayCostBillAdapter$2 implements
		android.view.View.OnClickListener {

	FamilyFragment.PayCostBillAdapter adapter;
	private BoundInfo bInfo;

	static {
		fixHelper.fixfunc(new int[]{16095, 16096});
	}

	/**
	 * Stores both references as passed, with no null checks.
	 */
	FamilyFragment$PayCostBillAdapter$2(FamilyFragment.PayCostBillAdapter adapter, BoundInfo boundInfo) {
		this.adapter = adapter;
		this.bInfo = boundInfo;
	}

	@Override
	public native void onClick(View v);
}
