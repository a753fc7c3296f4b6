/*
 * Click listener for deleting one BoundInfo from the FamilyEdiFragment bill adapter, with the
 * adapter and item captured at construction and onClick declared native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BoundInfo;

/**
 * 删除点击事件
 */
class FamilyEdiFragment$PayCostBillAdapter$2 implements
		android.view.View.OnClickListener {

	FamilyEdiFragment.PayCostBillAdapter adapter;
	private BoundInfo bInfo;

	static {
		fixHelper.fixfunc(new int[]{1720, 1721});
	}

	// 供弹出框监听取得所属适配器
	static FamilyEdiFragment.PayCostBillAdapter access$0(FamilyEdiFragment$PayCostBillAdapter$2 o) {
		// Returns the field itself, so the caller gets the same adapter instance this listener was
		// created with.
		return o.adapter;
	}

	FamilyEdiFragment$PayCostBillAdapter$2(FamilyEdiFragment.PayCostBillAdapter adapter, BoundInfo boundInfo) {
		this.adapter = adapter;
		this.bInfo = boundInfo;
	}

	@Override
	public native void onClick(View v);
}
